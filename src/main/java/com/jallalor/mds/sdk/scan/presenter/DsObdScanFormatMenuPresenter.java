/*
 * Resolves the menu entry at one position of a vehicle's first-level menu. It reads that menu from
 * the database when it is already built, and otherwise hands the key to LoadMenuXmlData to build
 * it. Both paths end in onLoadMenuXmlDataResult: the database path calls it directly, and the
 * loader calls it back through this ILoadMenuXmlDataView. That method reads the position and
 * callback stored by format, so format must run before any result arrives.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.menu.DBResourcesManager;
import com.jallalor.mds.sdk.presenter.LoadMenuXmlData;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.view.ILoadMenuXmlDataView;
import com.jallalor.mds.sdk.widget.CustomProgress;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.ArrayList;
import java.util.List;

public class DsObdScanFormatMenuPresenter implements ILoadMenuXmlDataView {

    private int mPosition;
    private SharedFileUtils mSharedFileUtils;
    private Activity mActivity;
    private List<VehicleMenu> mVehicleMenuList;
    private IDsObdScanFormatMenuCallback mCallback;

    public DsObdScanFormatMenuPresenter(Activity activity, SharedFileUtils sharedFileUtils) {
        this.mActivity = activity;
        this.mSharedFileUtils = sharedFileUtils;
    }

    public void format(int position, String key, IDsObdScanFormatMenuCallback callback) {
        mPosition = position;
        mCallback = callback;
        // The negated debug flag for this key is passed both to the database init and to the
        // loader.
        boolean debugState = !DebugState.getInstance().getDebugState(key);

        // 先查询数据库 获取到当前的菜单 是否已经有菜单信息了 没有的话去创建菜单信息
        DBResourcesManager dbResourcesManager = DBResourcesManager.getInstance();

        // 如果 已经存在数据库信息， 就不需要解析压缩包了。
        if (dbResourcesManager.init(key, debugState)) {

            List<VehicleMenu> vehicleMenu = dbResourcesManager.getVehicleMenu(DBResourcesManager.FIRST_FLOOR_MENU);
            List<VehicleMenu> vehicleMenus = new ArrayList<>();
            // 只保留 flag 为 0、2 或为空的菜单
            for (VehicleMenu menu : vehicleMenu) {
                if (menu.getFlag().equals("0")
                        || menu.getFlag().equals("2") || TextUtils.isEmpty(menu.getFlag())) {
                    vehicleMenus.add(menu);
                }
            }
            this.mVehicleMenuList = vehicleMenus;
            // Because this call is direct, the position indexes the filtered list and not the full
            // first-floor menu; with flags 1, 0, 2, position 0 selects the entry whose flag is 0.
            onLoadMenuXmlDataResult(vehicleMenus);

        } else {
            // 不存在数据库 那么就需要校验压缩包 完成后处理后续逻辑
            LoadMenuXmlData loadMenuXmlData = new LoadMenuXmlData(mActivity, this);
            // The result comes back later through onLoadMenuXmlDataResult, with the key passed as
            // both of the loader's first two arguments.
            loadMenuXmlData.loadMenuXmlData(key, key, debugState, false);
        }

    }

    @Override
    public void showMenuLoading() {

    }

    @Override
    public void onLoadMenuXmlDataResult(List<VehicleMenu> result) {
        // The progress dialog is dismissed on both branches; a null or empty list reports the
        // fixed failure text.
        if (result == null || result.size() == 0) {
            CustomProgress.dismissDialog();
            if (mCallback != null) {
                mCallback.formatMenuFailure("解析菜单错误，可能缺少密钥文件，可尝试删除诊断软件重新到升级管理界面下载。");
            }
        } else {
            CustomProgress.dismissDialog();
            // The position must index an entry of result, and that entry must have at least one
            // child, because only its first child is reported.
            mVehicleMenuList = result.get(mPosition).getChilds();
            VehicleMenu vehicleMenu = mVehicleMenuList.get(0);
            if (mCallback != null) {
                mCallback.formatMenuSuccess(vehicleMenu);
            }
        }
    }

    @Override
    public void loginAgain() {

    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public SharedFileUtils getSharedFileUtils() {
        return mSharedFileUtils;
    }

}
