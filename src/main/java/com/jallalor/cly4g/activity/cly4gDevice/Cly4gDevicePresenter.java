/*
 * Drives the device screen by passing parameter maps to Cly4gDeviceModule, interpreting each
 * reply, and reporting back through ICly4gDeviceView. Results go to the view either as paired
 * success/fail methods or as a success flag, a message and data. String-returning model calls are
 * parsed here with GsonUtils, while bean-returning calls are checked with isSuccess or isOk. A
 * separate RxJava 1 interval held in mScheduleSub repeatedly asks the view to request real-time
 * data. startSchedule and stopSchedule guard this timer so this class never starts a second one
 * while one is active.
 */
package com.jallalor.cly4g.activity.cly4gDevice;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.cly.ClyWarningBeanResponse;
import com.jallalor.cly.sdk.bean.cly.SystemUpdateBeanResponse;
import com.jallalor.cly.sdk.bean.cly.TrackInfoRealTime;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly4g.bean.RspBindDevice;
import com.jallalor.cly4g.bean.RspTravelCycleStatistics;
import com.jallalor.cly4g.bean.RspVehicleInfo;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.core.rxjava.RxUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class Cly4gDevicePresenter extends BasePresenter<ICly4gDeviceView, Cly4gDeviceModule> {

    /**
     * The active polling subscription, or null when none has been started or it was stopped.
     * startSchedule and stopSchedule are its only writers.
     */
    private Subscription mScheduleSub = null;

    public Cly4gDevicePresenter(ICly4gDeviceView view, PublishSubject<ActivityLifeCycleEvent> netEvent) {
        super(view, netEvent);
    }

    @Override
    public Cly4gDeviceModule createModel(PublishSubject<ActivityLifeCycleEvent> netEvent) {
        return new Cly4gDeviceModule(netEvent);
    }

    /**
     * 开启定时器 请求车行程 实时数据
     */
    public void startSchedule() {
        // A new timer is created only when none exists or the previous one has ended, so repeated
        // calls do not stack timers.
        if (mScheduleSub == null || mScheduleSub.isUnsubscribed()) {
            // Initial delay 0 and period 2000 ms: ticks fire at 0, 2000, 4000 ms and so on.
            // Nothing in this class stops the timer except stopSchedule.
            mScheduleSub = Observable.interval(0, 2000, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.transformer1())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Delegates to the view on every tick; the fetch and its parameters
                            // come from the view's implementation.
                            mView.getAllRealTimeData();
                        }
                    });
        }
    }

    /**
     * 关闭查询
     */
    public void stopSchedule() {
        if (mScheduleSub != null && !mScheduleSub.isUnsubscribed()) {
            mScheduleSub.unsubscribe();
            // Nulling after unsubscribe lets the next startSchedule create a fresh timer.
            mScheduleSub = null;
        }
    }


    public void getCarInformation(final VehicleListBean carInfo, LifecycleOwner lifecycleOwner) {
        // Only the method name and the car's sequence are sent, and carInfo must be non-null.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("method", "user.vehicle.info");
        map.put("carSequence", carInfo.getCarSequence());
        mModel.getCarInformation(map, lifecycleOwner, new ModelCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body reports a retry message. A non-empty body that GsonUtils parses to
                // null reaches neither view method. A parsed object that is not successful reports
                // its own message.
                if (!TextUtils.isEmpty(result)) {
                    RspVehicleInfo obj = GsonUtils.fromJson(result, RspVehicleInfo.class);
                    if (obj != null && obj.isSuccess()) {
                        mView.getCarInfoSuccess(obj);
                    } else if (obj != null) {
                        mView.getCarInfoFail(obj.message);
                    }
                } else {
                    mView.getCarInfoFail("无响应数据，请重试");
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // The code is ignored and the view sees only the message, which for RxHttp
                // failures is the model's fixed network text.
                mView.getCarInfoFail(msg);
            }
        });
    }


    public void bindDevice(Map<String, Object> map, String type) {
    }

    /**
     * 解绑4g设备
     */
    public void unbindCly4gDevice(Map<String, Object> map, LifecycleOwner lifecycleOwner) {
        mModel.unbindCly4gDeviceSn(map, lifecycleOwner, new ModelCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Same three-way handling as getCarInformation, with the body parsed as
                // RspBindDevice.
                if (!TextUtils.isEmpty(result)) {
                    RspBindDevice binds = GsonUtils.fromJson(result, RspBindDevice.class);
                    if (binds != null && binds.isSuccess()) {
                        mView.unbindCly4gDeviceSuccess();
                    } else if (binds != null) {
                        mView.unbindCly4gDeviceFail(binds.message);
                    }
                } else {
                    mView.unbindCly4gDeviceFail("无响应数据，请重试");
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                mView.unbindCly4gDeviceFail(msg);
            }
        });
    }

    /**
     * 解绑2g设备
     */
    public void unbindCly2gDevice(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner) {
        mModel.unbindCly2gDeviceSn(map,lifecycleOwner, new ModelCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The model re-serialized a BaseBean, so the body is parsed back as BaseBean
                    // and judged by isOk rather than isSuccess.
                    BaseBean binds = GsonUtils.fromJson(result, BaseBean.class);
                    if (binds != null && binds.isOk()) {
                        mView.unbindCly2gDeviceSuccess();
                    } else if (binds != null) {
                        mView.unbindCly2gDeviceFail(binds.getMessage());
                    }
                } else {
                    mView.unbindCly2gDeviceFail("无响应数据，请重试");
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                mView.unbindCly2gDeviceFail(msg);
            }
        });
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner) {

        mModel.getMessageList(map, lifecycleOwner, new ModelCallBack<ClyWarningBeanResponse>() {
            @Override
            public void onSuccess(ClyWarningBeanResponse result) {
                // Replies are dropped when mView is null.
                if (mView != null) {
                    if (result != null
                            && result.isSuccess()) {
                        mView.getMessageListResult(true, result.getMessage(), result.getData());
                    } else if (result != null) {
                        // An unsuccessful reply still forwards its message and data, so the view
                        // may receive a non-null list together with success false.
                        mView.getMessageListResult(false, result.getMessage(), result.getData());
                    } else {
                        mView.getMessageListResult(false, "服务器无数据", null);
                    }
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                if (mView != null) {
                    mView.getMessageListResult(false, msg, null);
                }
            }
        });
    }

    /**
     * 获取系统升级
     */
    public void getSystemUpdate(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner) {

        mModel.getSystemUpdate(map, lifecycleOwner, new ModelCallBack<SystemUpdateBeanResponse>() {
            @Override
            public void onSuccess(SystemUpdateBeanResponse result) {
                if (mView != null) {
                    if (result != null
                            && result.isSuccess()) {
                        mView.getSystemUpdateResult(true, result.getMessage(), result.getData());
                    } else if (result != null) {
                        mView.getSystemUpdateResult(false, result.getMessage(), result.getData());
                    } else {
                        // A null reply gets the fixed server-has-no-data message and null data.
                        mView.getSystemUpdateResult(false, "服务器无数据", null);
                    }
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                if (mView != null) {
                    mView.getSystemUpdateResult(false, msg, null);
                }
            }
        });
    }

    /**
     * 获取车辆位置和实时统计数据
     */
    public void getStatisticTotalData(WeakHashMap<String, Object> map, WeakHashMap<String, Object> map2, LifecycleOwner lifecycleOwner) {
        // The model merges location from map and statistics from map2. Success here means only
        // that both requests returned and the merged object is non-null, and the message is then
        // empty.
        mModel.getStatisticLatestTrack(map, map2, lifecycleOwner, new ModelCallBack<TrackInfoRealTime>() {
            @Override
            public void onSuccess(TrackInfoRealTime result) {
                if (mView != null) {
                    if (result != null) {
                        mView.getRealTimeDataTrackResult(true, "", result);
                    } else {
                        mView.getRealTimeDataTrackResult(false, "服务器无数据", null);
                    }
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                if (mView != null) {
                    mView.getRealTimeDataTrackResult(false, msg, null);
                }
            }
        });
    }

    /**
     * 获取车辆行程信息
     */
    public void getStatisticLatest(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner) {

        mModel.getStatisticLatest(map, lifecycleOwner, new ModelCallBack<RspTravelCycleStatistics>() {
            @Override
            public void onSuccess(RspTravelCycleStatistics result) {
                if (mView != null) {
                    // Any non-success reply, including one carrying a server message, is reported
                    // with the fixed no-data text and null data.
                    if (result != null
                            && result.isSuccess()) {
                        mView.getStatisticLatestResult(true, result.getMessage(), result);
                    } else {
                        mView.getStatisticLatestResult(false, "服务器无数据", null);
                    }
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                if (mView != null) {
                    mView.getStatisticLatestResult(false, msg, null);
                }
            }
        });
    }

    /**
     * 获取实时数据
     */
    public void getAllRealTimeData(WeakHashMap<String, Object> map, LifecycleOwner lifecycleOwner) {

        mModel.getAllRealTimeData(map, lifecycleOwner, new ModelCallBack<TrackInfoRealTime>() {
            @Override
            public void onSuccess(TrackInfoRealTime result) {
                if (mView != null) {
                    // Here success depends on the result copied from the real-time response,
                    // unlike getStatisticTotalData, which uses the same view callback without that
                    // check.
                    if (result != null
                            && result.isSuccess()) {
                        mView.getRealTimeDataTrackResult(true, result.getMessage(), result);
                    } else {
                        mView.getRealTimeDataTrackResult(false, "服务器无数据", null);
                    }
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                if (mView != null) {
                    mView.getRealTimeDataTrackResult(false, msg, null);
                }
            }
        });
    }

}
