/*
 * Base class of the models that call the gateway. The first constructor call builds the shared
 * ApiStore lazily, and every instance keeps it in API_STORE. Subclasses pass the ApiStore
 * Observables to toSubscribe together with a callback, and the lifecycle subject given at
 * construction decides when results stop arriving.
 */
package com.jallalor.core.base.model;

import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the models on the ims.bid gateway. Requests run on the io scheduler, answer on the main
 * thread and are dropped once the screen publishes DESTROY.
 */
public class BaseModel {
    public static final String BASE_URL = "http://p2.api-host.example/";
    private static ApiStore apiStore;

    protected final ApiStore API_STORE;
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject;

    public BaseModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        this.lifecycleSubject = lifecycleSubject;
        this.API_STORE = apiStore();
    }

    /**
     * The method is synchronized, so models constructed on different threads still share one
     * ApiStore and it is built only once.
     */
    private static synchronized ApiStore apiStore() {
        if (apiStore == null) {
            apiStore = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiStore.class);
        }
        return apiStore;
    }

    protected <T> void toSubscribe(Observable<T> observable, final HttpCallBack<T> callBack) {
        // Only DESTROY ends a request; CREATE through STOP pass through the filter without effect.
        // A PublishSubject does not replay, so a DESTROY published before this call is not seen.
        Observable<ActivityLifeCycleEvent> destroyed = lifecycleSubject
                .filter(event -> event == ActivityLifeCycleEvent.DESTROY);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(destroyed)
                .subscribe(callBack::onResponse, throwable -> {
                    // An HTTP status error reports its status as text, for example "404", together
                    // with the exception message. Any other failure, such as no connection or a
                    // parse error, gets the fixed code and a fixed network-failure message.
                    if (throwable instanceof HttpException) {
                        callBack.onErrors(String.valueOf(((HttpException) throwable).code()), throwable.getMessage());
                    } else {
                        callBack.onErrors("-9999", "请求失败，请检查网络");
                    }
                });
    }
}
