/*
 * Retrofit interface of the form-encoded gateway calls. Each method posts its params map as form
 * fields and returns an RxJava 2 Observable of the type that Gson parses the answer into.
 * BaseModel builds one instance and runs the Observables through toSubscribe. All but one method
 * post to the relative path "v1", and unBoundClyDevice posts to "service". Because the calls share
 * the path and the encoding, a request differs only in its params map and in the response type it
 * is parsed into.
 */
package com.jallalor.core.base.model;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.LoginResponse;
import com.jallalor.cly.sdk.bean.carinfo.AddVehicleInfoResponse;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListResponse;
import com.jallalor.cly.sdk.bean.main.CheckUpdateResponse;
import com.jallalor.cly.sdk.bean.maintain.service.MaintainOrderListResponse;
import com.jallalor.cly.sdk.bean.message.GetClyUserMessageResponse;
import com.jallalor.cly.sdk.bean.service.GoldShopsModelParent;
import com.jallalor.cly.sdk.bean.start.AdvertisementStartPageResponse;
import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The ims.bid gateway: every call posts a form whose "method" names the service.
 */
public interface ApiStore {
    /**
     * With FieldMap, each map entry becomes one form field, and Retrofit turns the Object values
     * into strings. FormUrlEncoded has to be present for FieldMap to be accepted.
     */
    @FormUrlEncoded
    @POST("v1")
    Observable<AdvertisementStartPageResponse> getStartBanner(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<LoginResponse> signIn(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<CheckUpdateResponse> checkUpdate(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<MaintainOrderListResponse> getOrderList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<GetClyUserMessageResponse> getUserMessages(@FieldMap Map<String, Object> params);

    /**
     * BaseBean as the result type means only the fields common to every answer are parsed. The
     * same holds for the other BaseBean calls.
     */
    @FormUrlEncoded
    @POST("v1")
    Observable<BaseBean> readUserMessage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<GoldShopsModelParent> getFreeCheckShops(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<BaseBean> goldStoreFreeCheck(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<VehicleListResponse> getVehicleList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<AddVehicleInfoResponse> addVehicleInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<BaseBean> updateDefaultVehicle(@FieldMap Map<String, Object> params);

    /** The older service-number API of the 2G devices: SERVICE names the call. */
    @FormUrlEncoded
    @POST("service")
    Observable<BaseBean> unBoundClyDevice(@FieldMap Map<String, Object> params);

    /**
     * The Cbb calls share the "v1" path with the others, so the params map alone selects which
     * device operation the gateway runs.
     */
    @FormUrlEncoded
    @POST("v1")
    Observable<BaseBean> bindCbbDevice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<CbbGradeResponse> getCbbUpgrade(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v1")
    Observable<BaseBean> unBindCbbDevice(@FieldMap Map<String, Object> params);
}
