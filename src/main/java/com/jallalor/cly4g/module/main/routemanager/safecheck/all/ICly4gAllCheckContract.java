/*
 * Defines the view and presenter roles for loading a car's system list: the presenter's
 * getCarSystemList takes a model id, engine number and lifecycle owner, and the view then gets
 * either the list or a failure message.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.all;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly4g.bean.Cly4gCarSystemList;
import com.jallalor.core.mvp.base.IBasePresenter;
import com.jallalor.core.mvp.base.IBaseView;

import java.util.List;

public interface ICly4gAllCheckContract {

    public interface IView extends IBaseView {

        public void getCarSystemListSuccess(List<Cly4gCarSystemList> list);

        public void getCarSystemListFailed(String msg);
    }

    public interface IPresenter extends IBasePresenter {

        public void getCarSystemList(String carModelId, String engineNumber, LifecycleOwner owner);
    }
}
