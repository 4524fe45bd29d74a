package com.jallalor.cly.subscriber;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.bid.view.CustomProgress;
import com.jallalor.bid.view.ToastView;
import com.jallalor.core.mvp.base.IBaseView;

import rx.Subscriber;

/**
 * Subscriber of the app's HTTP calls: shows the loading message (when there is one) until the call
 * ends, and a toast when it fails.
 */
public class HttpSubscriber<T> extends Subscriber<T> {
    private final Context context;
    private final String loadingMessage;

    public HttpSubscriber(Context context, String loadingMessage) {
        this.context = context;
        this.loadingMessage = loadingMessage;
    }

    /** For a screen of the MVP stack (a presenter's view, or a fragment itself). */
    public HttpSubscriber(IBaseView view, String loadingMessage) {
        this(view.getContext(), loadingMessage);
    }

    @Override
    public void onStart() {
        if (!TextUtils.isEmpty(loadingMessage)) {
            CustomProgress.show(context, loadingMessage, false, false, null);
        }
    }

    @Override
    public void onCompleted() {
        CustomProgress.dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        CustomProgress.dismissDialog();
        ToastView.setToast(context, "请求失败，请检查网络");
    }

    @Override
    public void onNext(T t) {
    }
}
