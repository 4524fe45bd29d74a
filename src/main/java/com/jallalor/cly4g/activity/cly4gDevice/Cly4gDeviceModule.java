/*
 * Wraps the device screen's server calls. Each method posts a form built from the caller's
 * parameter map, parses the reply either as a raw string or as a response bean, and hands it to a
 * ModelCallBack on the main thread while the given lifecycle owner is alive. The presenter
 * supplies the maps and callbacks and turns these results into view updates. Every RxHttp failure
 * becomes code -9999 with a fixed network message, so the throwable never reaches the caller. Two
 * methods also reshape data: one flattens a nested real-time response, and the other merges two
 * responses into one TrackInfoRealTime.
 */
package com.jallalor.cly4g.activity.cly4gDevice;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.cly.ClyWarningBeanResponse;
import com.jallalor.cly.sdk.bean.cly.RealTimeClyDataResponse;
import com.jallalor.cly.sdk.bean.cly.StatisticRealTime;
import com.jallalor.cly.sdk.bean.cly.SystemUpdateBeanResponse;
import com.jallalor.cly.sdk.bean.cly.TrackInfoRealTime;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly4g.bean.RspCly4gCarLocation;
import com.jallalor.cly4g.bean.RspTravelCycleStatistics;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;
import java.util.WeakHashMap;

import rxhttp.wrapper.param.RxHttp;

public class Cly4gDeviceModule extends BaseModel {

    public Cly4gDeviceModule(PublishSubject<ActivityLifeCycleEvent> netEvent) {
        super(netEvent);
    }

    /**
     * Returns the raw response body as a string so the presenter can parse it into RspVehicleInfo
     * itself. A null callback means the request still runs but its outcome is ignored.
     */
    public void getCarInformation(Map<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<String> callback) {
        // RxLife.asOnMain disposes the request when lifecycleOwner ends and delivers both
        // callbacks on the main thread, so they may touch views. After disposal, neither callback
        // runs.
        RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asString()//数据解析器
                .as(RxLife.<String>asOnMain(lifecycleOwner))
                .subscribe(s -> {
                            if (callback != null) {
                                callback.onSuccess(s);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                // Any throwable reaching this handler maps to code -9999 and a
                                // fixed request-failed message, and the exception's own detail is
                                // dropped.
                                callback.onErrors("-9999", "请求失败，请检查网络");
                            }
                        });
    }

    /**
     * 车辆定位
     */
    public void locationCar(Map<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<String> callback) {
        // Same flow as getCarInformation: the raw string is passed through, and parsing is left to
        // the caller.
        RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asString()//数据解析器
                .as(RxLife.<String>asOnMain(lifecycleOwner))
                .subscribe(s -> {
                            if (callback != null) {
                                callback.onSuccess(s);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                callback.onErrors("-9999", "请求失败，请检查网络");
                            }
                        });
    }

    public void bindDeviceSn(Map<String, Object> map, String type, ModelCallBack<String> callback) {

    }

    /**
     * 解绑4g设备sn
     */
    public void unbindCly4gDeviceSn(Map<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<String> callback) {
        // Returns the raw body; the presenter parses it as RspBindDevice and checks isSuccess.
        RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asString()//数据解析器
                .as(RxLife.<String>asOnMain(lifecycleOwner))
                .subscribe(s -> {
                            if (callback != null) {
                                callback.onSuccess(s);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                callback.onErrors("-9999", "请求失败，请检查网络");
                            }
                        });
    }

    /**
     * 解绑1个2g设备sn
     */
    public void unbindCly2gDeviceSn(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<String> callback) {

        // Unlike the other methods, this goes through BaseModel's toSubscribe with API_STORE
        // instead of RxHttp. lifecycleOwner is not passed on, and the error code and message are
        // whatever that path supplies rather than -9999.
        toSubscribe(API_STORE.unBoundClyDevice(map), new HttpCallBack<BaseBean>() {

            @Override
            public void onErrors(String code, String errorMsg) {
                callback.onErrors(code, errorMsg);
            }

            @Override
            public void onResponse(BaseBean baseBean) {
                // A null body produces no callback at all, so the caller receives neither success
                // nor error.
                if (baseBean != null) {
                    // The bean is serialized back to JSON so the callback type stays String. The
                    // presenter then parses it again as BaseBean and judges it with isOk.
                    callback.onSuccess(GsonUtils.toJsonStr(baseBean));
                }
            }
        });
    }

    /**
     * 车辆定位
     */
    public void getCarLocation(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<RspCly4gCarLocation> callback) {
        // Parses the body straight into RspCly4gCarLocation. A body that cannot be parsed arrives
        // at the error handler and is reported with the cannot-connect message, not as a parse
        // error.
        RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asObject(RspCly4gCarLocation.class)
                .as(RxLife.<RspCly4gCarLocation>asOnMain(lifecycleOwner))
                .subscribe(rspCly4gCarLocation -> {
                            if (callback != null) {
                                callback.onSuccess(rspCly4gCarLocation);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                callback.onErrors("-9999", "无法连接服务器，请检查网络");
                            }
                        });
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<ClyWarningBeanResponse> callback) {

        // The presenter reads isSuccess, getMessage and getData from this bean, and forwards the
        // data even when the reply is not successful.
        RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asObject(ClyWarningBeanResponse.class)
                .as(RxLife.<ClyWarningBeanResponse>asOnMain(lifecycleOwner))
                .subscribe(clyWarningBeanResponse -> {
                            if (callback != null) {
                                callback.onSuccess(clyWarningBeanResponse);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                callback.onErrors("-9999", "无法连接服务器，请检查网络");
                            }
                        });

    }

    /**
     * 获取系统升级
     */
    public void getSystemUpdate(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<SystemUpdateBeanResponse> callback) {
        // Same bean-based flow as getMessageList, parsed into SystemUpdateBeanResponse.
        RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asObject(SystemUpdateBeanResponse.class)
                .as(RxLife.<SystemUpdateBeanResponse>asOnMain(lifecycleOwner))
                .subscribe(systemUpdateBeanResponse -> {
                            if (callback != null) {
                                callback.onSuccess(systemUpdateBeanResponse);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                callback.onErrors("-9999", "无法连接服务器，请检查网络");
                            }
                        });
    }

    public void getStatisticLatest(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<RspTravelCycleStatistics> callback) {

        // Fetches RspTravelCycleStatistics as-is; the presenter forwards the whole bean, not just
        // its data, to the view.
        RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asObject(RspTravelCycleStatistics.class)
                .as(RxLife.<RspTravelCycleStatistics>asOnMain(lifecycleOwner))
                .subscribe(rspTravelCycleStatistics -> {
                    if (callback != null) {
                        callback.onSuccess(rspTravelCycleStatistics);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onErrors("-9999", "无法连接服务器，请检查网络");
                    }
                });

    }

    /**
     * 获取实时数据
     */
    public void getAllRealTimeData(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner, ModelCallBack<TrackInfoRealTime> callback) {

        // Parses RealTimeClyDataResponse and flattens its nested location and state sections into
        // one TrackInfoRealTime. The map step sits upstream of the main-thread switch, so the
        // conversion finishes before delivery.
        RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asObject(RealTimeClyDataResponse.class)
                .map(new Function<RealTimeClyDataResponse, TrackInfoRealTime>() {
                    @Override
                    public TrackInfoRealTime apply(RealTimeClyDataResponse realTimeClyDataResponse) throws Exception {
                        // A fresh object per response: any field whose source section is missing
                        // keeps TrackInfoRealTime's default value.
                        TrackInfoRealTime trackInfoRealTime = new TrackInfoRealTime();

                        // result is copied unconditionally, even when data is null.
                        trackInfoRealTime.setResult(realTimeClyDataResponse.getResult());
                        // Each nested level is null-checked separately. A reply with location but
                        // no state still yields coordinates and device id, and a reply with state
                        // but no location still yields the mileage, fuel, speed and fault-count
                        // fields.
                        if (realTimeClyDataResponse.getData() != null) {
                            if (realTimeClyDataResponse.getData().getLocation() != null) {
                                trackInfoRealTime.setLongitude(realTimeClyDataResponse.getData().getLocation().getLongitude());
                                trackInfoRealTime.setLatitude(realTimeClyDataResponse.getData().getLocation().getLatitude());
                                trackInfoRealTime.setDevicedId(realTimeClyDataResponse.getData().getLocation().getDevicedId());
                            }
                            if (realTimeClyDataResponse.getData().getState() != null) {
                                trackInfoRealTime.setEnduranceMileage(realTimeClyDataResponse.getData().getState().getEnduranceMileage());
                                trackInfoRealTime.setOilRemain(realTimeClyDataResponse.getData().getState().getOilRemain());
                                trackInfoRealTime.setOnline(realTimeClyDataResponse.getData().getState().isOnline());
                                trackInfoRealTime.setTotalMileage(realTimeClyDataResponse.getData().getState().getTotalMileage());
                                trackInfoRealTime.setVoltage(realTimeClyDataResponse.getData().getState().getVoltage());
                                trackInfoRealTime.setDriveMileage(realTimeClyDataResponse.getData().getState().getDriveMileage());
                                trackInfoRealTime.setCoolantTemperature(realTimeClyDataResponse.getData().getState().getCoolantTemperature());
                                trackInfoRealTime.setCurrentSpeed(realTimeClyDataResponse.getData().getState().getCurrentSpeed());
                                trackInfoRealTime.setCurrentRotateSpeed(realTimeClyDataResponse.getData().getState().getCurrentRotateSpeed());
                                trackInfoRealTime.setFaultCodeCount(realTimeClyDataResponse.getData().getState().getFaultCodeCount());
                            }
                        }

                        return trackInfoRealTime;
                    }
                })
                .as(RxLife.<TrackInfoRealTime>asOnMain(lifecycleOwner))
                .subscribe(clyRealTimeDataBean -> {
                            if (callback != null) {
                                callback.onSuccess(clyRealTimeDataBean);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                callback.onErrors("-9999", "无法连接服务器，请检查网络");
                            }
                        });
    }

    /**
     * 获取车辆位置和实时统计数据，合成一条实时数据
     */
    public void getStatisticLatestTrack(WeakHashMap<String, Object> map, WeakHashMap<String, Object> map2, LifecycleOwner lifecycleOwner, ModelCallBack<TrackInfoRealTime> callback) {
        // Builds two independent requests: map drives the location query and map2 the statistics
        // query. Neither request is sent until zip subscribes to both.
        Observable<RspCly4gCarLocation> rspObservable = RxHttp.postForm("http://api.example/v1")
                .add(map)
                .asObject(RspCly4gCarLocation.class)
                ;
        Observable<StatisticRealTime> statisticObservable = RxHttp.postForm("http://api.example/v1")
                .add(map2)
                .asObject(StatisticRealTime.class)
                ;
        // zip pairs one item from each source. If either request fails, the callback gets one
        // error, and a successful location without statistics is discarded. The lifecycle binding
        // is applied after zip, so disposing it cancels both pending requests together.
        Observable.zip(rspObservable, statisticObservable, new BiFunction<RspCly4gCarLocation, StatisticRealTime, TrackInfoRealTime>() {
            @Override
            public TrackInfoRealTime apply(RspCly4gCarLocation rspCly4gCarLocation, StatisticRealTime statisticRealTime) throws Exception {

                // No result value is set on the merged object; the presenter's
                // getStatisticTotalData treats any non-null merged value as success instead of
                // calling isSuccess.
                TrackInfoRealTime trackInfoRealTime = new TrackInfoRealTime();
                // Location fields come only from the first response and statistic fields only from
                // the second. A missing data section on either side leaves those fields at their
                // defaults.
                if (rspCly4gCarLocation.getData() != null) {
                    trackInfoRealTime.setLongitude(rspCly4gCarLocation.getData().getLongitude());
                    trackInfoRealTime.setLatitude(rspCly4gCarLocation.getData().getLatitude());
                    trackInfoRealTime.setDevicedId(rspCly4gCarLocation.getData().getDevicedId());
                }
                if (statisticRealTime.getData() != null) {
                    trackInfoRealTime.setEnduranceMileage(statisticRealTime.getData().getEnduranceMileage());
                    trackInfoRealTime.setOilRemain(statisticRealTime.getData().getOilRemain());
                    trackInfoRealTime.setOnline(statisticRealTime.getData().isOnline());
                    trackInfoRealTime.setTotalMileage(statisticRealTime.getData().getTotalMileage());
                    trackInfoRealTime.setVoltage(statisticRealTime.getData().getVoltage());
                    trackInfoRealTime.setDriveMileage(statisticRealTime.getData().getDriveMileage());
                    trackInfoRealTime.setCoolantTemperature(statisticRealTime.getData().getCoolantTemperature());
                    trackInfoRealTime.setCurrentSpeed(statisticRealTime.getData().getCurrentSpeed());
                    trackInfoRealTime.setCurrentRotateSpeed(statisticRealTime.getData().getCurrentRotateSpeed());
                    trackInfoRealTime.setFaultCodeCount(statisticRealTime.getData().getFaultCodeCount());
                }
                return trackInfoRealTime;
            }
        })
                .as(RxLife.<TrackInfoRealTime>asOnMain(lifecycleOwner))
                .subscribe(clyRealTimeDataBean -> {
                            if (callback != null) {
                                callback.onSuccess(clyRealTimeDataBean);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                callback.onErrors("-9999", "无法连接服务器，请检查网络");
                            }
                        });
    }

}
