package com.jallalor.mds.sdk.base;

import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The analyser of a presenter: runs the steps of the diagnosis programs one at a time on the
 * engine's thread, and hands each outcome to the presenter (its scan callback) on the main thread,
 * unless the presenter let it go meanwhile or the analysis is paused.
 */
public class AnalysePresenter {
    private static final ExecutorService ENGINE = Executors.newSingleThreadExecutor();
    private volatile BaseActivatePresenter mCallback;
    private volatile boolean mPaused;

    public void setScanActionEcuCallback(BaseActivatePresenter callback) {
        mCallback = callback;
    }

    public void setOnPauseAnalyse() {
        mPaused = true;
    }

    public void setOnResumeAnalyse() {
        mPaused = false;
    }

    /** Ends the analysis: no outcome is handed on until a step is run again. */
    public void stopAnalyse() {
        mCallback = null;
    }

    /** The screen of the program running: a scan runs its programs without one. */
    public IAnalyseView getAnalyseView() {
        return null;
    }

    /** Runs a step for the presenter; the step gives what the presenter is then told. */
    public void execute(BaseActivatePresenter presenter, Supplier<Consumer<BaseActivatePresenter>> step) {
        mCallback = presenter;
        ENGINE.execute(() -> {
            Consumer<BaseActivatePresenter> outcome = step.get();
            new Handler(Looper.getMainLooper()).post(() -> {
                BaseActivatePresenter callback = mCallback;
                if (callback != null && !mPaused) {
                    callback.mBluetoothConnected = BluetoothConnect.getInstance().isConnected();
                    outcome.accept(callback);
                }
            });
        });
    }
}
