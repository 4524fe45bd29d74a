package com.jallalor.mds.sdk.base;

import android.app.Activity;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The base of the presenters that run diagnosis programs on a vehicle's systems: the analyser that
 * runs their steps and tells them the outcomes (a step's result or error, a system activated again,
 * a function quit, the program's dialogs and lists), the task running, and a thread for other work.
 */
public abstract class BaseActivatePresenter implements IExecuteEcuCallback {
    protected final Activity mActivity;
    protected final AnalysePresenter mAnalysePresenter = new AnalysePresenter();
    protected final ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    protected int mCurrentTask;
    /** Whether the VCI was connected when the last outcome came. */
    protected boolean mBluetoothConnected;

    public BaseActivatePresenter(Activity activity) {
        mActivity = activity;
    }

    public AnalysePresenter getAnalysePresenter() {
        return mAnalysePresenter;
    }

    /** The user went on from a dialog of the program. */
    protected abstract void dialogClickGoOn(UIShowData uiShowData, int value);

    @Override
    public void executeProgress(int task, String message) {
    }

    /** A result of a given type (UIShowData.TYPE_ACTIVATE_AGAIN). */
    public void notifyActiveResult(UIShowData uiShowData) {
    }

    /** The outcome of quitting a function (ActivateEcuPresenter.QUIT_OK: quit). */
    public void notifyQuitResult(int quitResult) {
    }

    /** The program showed a list. */
    public void showListMsg(UIShowData uiShowData) {
    }

    /** The scan is done with: no more outcomes of its steps. */
    public void clearData() {
        mAnalysePresenter.setScanActionEcuCallback(null);
    }
}
