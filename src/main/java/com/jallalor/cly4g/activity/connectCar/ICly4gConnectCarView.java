/*
 * Callbacks the presenter uses to report vehicle-info fetches, Bluetooth connection outcomes and
 * retry requests to the screen.
 */
package com.jallalor.cly4g.activity.connectCar;

import com.jallalor.cly4g.bean.VehicleInfo4G;
import com.jallalor.core.base.view.BaseView;

public interface ICly4gConnectCarView extends BaseView {
    void getVehicleInfoSuccess(VehicleInfo4G bean);

    void getVehicleInfoFailed(String message);

    void connectCarDelay();

    void connectCarFailed(String message);

    void connectCarSuccess();
}
