package com.jallalor.cly4g.module.main.routemanager.safecheck.all.checking;

import android.content.Context;

import com.jallalor.cly4g.bean.Tcp604Data;
import com.jallalor.cly4g.bean.Tcp768Data;
import com.jallalor.core.mvp.base.IBasePresenter;
import com.jallalor.core.mvp.base.IBaseView;

/**
 * A full or custom check run by the 4G device: its results as they arrive, its end and its failures.
 */
public interface ICly4gAllCheckingContract {
    interface IView extends IBaseView {
        void startAnim();

        void stopAnim();

        void showTipDialog(String msg);

        void updateView(Tcp768Data data);

        /** A system that could not be read. */
        void updateUnCheckView(Tcp768Data data);

        void scanProgress(Tcp604Data data);

        void scanFailed(String msg);

        /** The check ended; uuid is its report's, "-1" when no report could be made. */
        void checkFinish(String uuid);

        void connectCarSuccess();

        void connectCarFailed(String msg);

        void connectCarDelay();
    }

    interface IPresenter extends IBasePresenter {
        /** checkType "1" checks every system, any other the systems the vehicle JSON lists. */
        void startAutoScan(String checkType, String vehicleInfoJson);

        void connectBluetooth(String sn, Context context);
    }
}
