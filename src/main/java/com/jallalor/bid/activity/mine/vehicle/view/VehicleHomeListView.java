/*
 * Declares every report the vehicle presenter can send as a default method with an empty body.
 * Each screen overrides only the reports its flow needs, and the rest are dropped silently. The
 * type and index arguments are echoed from the request that caused the report.
 */
package com.jallalor.bid.activity.mine.vehicle.view;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.carinfo.AddVehicleInfoResponse;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.bean.RspCly4gBindDevice;
import com.jallalor.core.base.view.BaseView;

import java.util.List;

/**
 * What the vehicle list presenter reports: the list, adding, deleting, the default vehicle, binding
 * and unbinding devices. A screen takes the reports it needs; the others do nothing.
 */
public interface VehicleHomeListView extends BaseView {
    default void BoundCly4gSnResultSuccess(String msg) {
    }

    default void BoundCly4gSnResultErrors(String msg) {
    }

    default void DataTransferError(String errorData) {
    }

    default void getVehicleListSuccess(List<VehicleListBean> bean) {
    }

    default void getVehicleListTokenTimeOut(String message) {
    }

    default void getVehicleListErrors(String errorData) {
    }

    default void getVehicleListRequest() {
    }

    /**
     * Sent instead of getVehicleListSuccess when an ok reply carries no vehicles.
     */
    default void getVehicleListEmpty() {
    }

    default void addVehicleInfoRequest(int type) {
    }

    default void addVehicleInfoErrors(String errorData, int type) {
    }

    /**
     * Sent only for the plate-exists result code; any other failed add goes to
     * addVehicleInfoErrors.
     */
    default void addVehicleInfoPlateExistsErrors(String errorData, int type) {
    }

    default void addVehicleInfoSuccess(boolean updateVehicle, String vehicleName, AddVehicleInfoResponse response, int type) {
    }

    default void delVehicleInfoSuccess(VehicleListBean bean) {
    }

    default void delVehicleInfoErrors(String errors) {
    }

    /**
     * Also used for transport failures, with success false and the error message.
     */
    default void updateDefaultVehicleResult(boolean success, String msg, VehicleListBean bean) {
    }

    default void unBoundCly4gSnResultSuccess(RspCly4gBindDevice bindDevice, VehicleListBean bean, int type, int index) {
    }

    default void unBoundCly4gSnResultErrors(String msg) {
    }

    default void unBoundSnResultSuccess(BaseBean bean, VehicleListBean mVehicleListBean, int index, int type) {
    }

    default void unBoundSnResultErrors(String msg) {
    }
}
