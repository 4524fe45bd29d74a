/*
 * Implements IModel by building an ordered form map for each call and sending it through post.
 * post wraps a blocking OkHttp POST in Observable.fromCallable, so nothing is sent until something
 * subscribes, and the request runs on the subscribing scheduler. Three endpoint families are used:
 * the client server for rebooking a free check, the service-number API whose shared USER and SN
 * fields come from service(), and the 4G API whose result/message/data envelope call4g unwraps.
 * Storing local values just forwards to DataDb. One lazily created instance shares a single
 * OkHttpClient and Gson.
 */
package com.jallalor.cly.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jallalor.bid.utils.Config;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly.db.DataDb;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.Battery;
import com.jallalor.cly.sdk.bean.Speeds;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly4g.bean.Cly4gCarSystemList;
import com.jallalor.cly4g.bean.DetectLatestResult;
import com.jallalor.core.base.model.BaseModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * IModel on OkHttp: each call posts a form to its service and parses the JSON reply.
 */
public class OkHttpModel implements IModel {
    /** The devices' service-number API: SERVICE names the call, USER and SN the user and device. */
    private static final String CLY_SERVICE = BaseModel.BASE_URL + "service";
    /** The 4G device API: "method" names the call; it answers result, message and data. */
    private static final String CLY4G_API = "http://api.example/v1";
    private static final String SERVICE_SPEEDS = "121";
    private static final String SERVICE_BATTERY = "122";
    private static final String SERVICE_CHECK_REPORT = "131";
    private static OkHttpModel instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    /**
     * synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized OkHttpModel getInstance() {
        if (instance == null) {
            instance = new OkHttpModel();
        }
        return instance;
    }

    private <T> Observable<T> post(String url, Map<String, String> params, Class<T> type) {
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Every key is posted even when its value is null; for example, a null uuid posts
                // UUID with an empty value.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            // try-with-resources closes the response on every path, including the non-2xx throw.
            // fromCallable passes thrown exceptions, and Gson parse failures, to onError.
            try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an IOException carrying the code, for example "HTTP
                    // 500".
                    throw new IOException("HTTP " + response.code());
                }
                return gson.fromJson(response.body().string(), type);
            }
        });
    }

    @Override
    public Observable<BaseBean> getAgainFreeCheck(String guid, String user_name, String fault_id, String old_business_id,
                                                  String business_id, String appointment_time) {
        // LinkedHashMap keeps insertion order, so the form fields are posted in the order they are
        // put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("customerno", Config.ClientNUM);
        params.put("serviceno", Config.MDS_SM_FREE_CHECK_AGAIN);
        params.put("guid", guid);
        params.put("user_name", user_name);
        params.put("fault_id", fault_id);
        params.put("old_business_id", old_business_id);
        params.put("business_id", business_id);
        params.put("appointment_time", appointment_time);
        return post(Config.CLIENT_SERVER_BASE, params, BaseBean.class);
    }

    /** A call of the service-number API for the saved vehicle's device (or the given SN). */
    private Map<String, String> service(String service, String sn) {
        VehicleListBean vehicle = SharedFileUtils.getVehicleMessage();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("SERVICE", service);
        params.put("USER", SharedFileUtils.getInstance(JBTApplication.getAppContext()).getUserName());
        // A given sn wins. With a null sn the saved vehicle's SN is used, and with neither it is
        // posted empty. getSpeeds and getBattery pass null, so they always query the saved
        // vehicle.
        params.put("SN", sn != null ? sn : vehicle == null ? null : vehicle.getSn());
        return params;
    }

    @Override
    public Observable<Speeds> getSpeeds(String date) {
        Map<String, String> params = service(SERVICE_SPEEDS, null);
        params.put("DATE", date);
        return post(CLY_SERVICE, params, Speeds.class);
    }

    @Override
    public Observable<Battery> getBattery(String startDate, String endDate) {
        Map<String, String> params = service(SERVICE_BATTERY, null);
        params.put("STARTTIME", startDate);
        params.put("ENDTIME", endDate);
        return post(CLY_SERVICE, params, Battery.class);
    }

    @Override
    public Observable<CheckRecord> getCheckRecord(String sn, String uuid) {
        Map<String, String> params = service(SERVICE_CHECK_REPORT, sn);
        params.put("UUID", uuid);
        return post(CLY_SERVICE, params, CheckRecord.class);
    }

    @Override
    public Observable<BaseBean> pushBidding(String guid, int type, String typeName, String content, String reportId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", "ims.bid.bidding.push");
        params.put("guid", guid);
        params.put("type", String.valueOf(type));
        params.put("typeName", typeName);
        params.put("content", content);
        params.put("reportId", reportId);
        // Unlike the 4G calls, this one targets BASE_URL plus "v1" with a method field and parses
        // the reply directly as a BaseBean, without unwrapping an envelope.
        return post(BaseModel.BASE_URL + "v1", params, BaseBean.class);
    }

    /** A call of the 4G device API: its data, or an error with its message when it failed. */
    private <T> Observable<T> call4g(Map<String, String> params, Type dataType) {
        // The reply is first read as a raw JsonObject. A false result throws with the server's
        // message, so {"result":false,"message":"x"} reaches onError as "x". Otherwise data is
        // parsed into dataType.
        return post(CLY4G_API, params, JsonObject.class).map(json -> {
            if (!json.get("result").getAsBoolean()) {
                throw new IllegalStateException(json.get("message").getAsString());
            }
            // dataType is a runtime Type, so list replies pass a TypeToken.getParameterized type
            // to keep the element class.
            return gson.<T>fromJson(json.get("data"), dataType);
        });
    }

    @Override
    public Observable<DetectLatestResult> getRealDtc(String sn, String checkTime, String carSequence) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", "detect.latest.get");
        params.put("sn", sn);
        params.put("checkTime", checkTime);
        params.put("carSequence", carSequence);
        return call4g(params, DetectLatestResult.class);
    }

    @Override
    public Observable<List<CheckRecord>> getCheckRecords(int type, String vin) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", "detect.record.list");
        params.put("type", String.valueOf(type));
        params.put("vin", vin);
        return call4g(params, TypeToken.getParameterized(List.class, CheckRecord.class).getType());
    }

    @Override
    public Observable<List<Cly4gCarSystemList>> getCarSystemList(String carModelId, String engineNumber) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", "car.system.list");
        params.put("carModelId", carModelId);
        params.put("engineNumber", engineNumber);
        return call4g(params, TypeToken.getParameterized(List.class, Cly4gCarSystemList.class).getType());
    }

    @Override
    public void saveValue(DataDb db, String key, Object value) {
        db.save(key, value);
    }

    @Override
    public <T> T readValue(DataDb db, String key, Class<T> type, T def) {
        T value = db.read(key, type);
        // Returns def when nothing is stored under key, for example on the first read before any
        // save.
        return value == null ? def : value;
    }
}
