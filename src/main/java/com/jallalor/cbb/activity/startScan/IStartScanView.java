/*
 * Results that CbbStartScanPresenter reports: one success or failure for each resources request
 * and each unbind.
 */
package com.jallalor.cbb.activity.startScan;

import com.jallalor.core.base.view.BaseView;
import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeBean;

public interface IStartScanView extends BaseView {
    void getUpgradeSuccess(CbbGradeBean cbbGradeBean);

    void getUpgradeFail();

    void UnBindDeviceSuccess();

    void UnBindDeviceFail();
}
