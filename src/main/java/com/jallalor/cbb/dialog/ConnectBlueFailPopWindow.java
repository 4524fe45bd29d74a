package com.jallalor.cbb.dialog;

import android.content.Context;

/**
 * Shown when the box could not be connected in time, with a retry.
 */
public class ConnectBlueFailPopWindow extends CbbPopWindow {
    public interface OnClickListenerConnect {
        void onClickConnect();
    }

    private OnClickListenerConnect listener;

    public ConnectBlueFailPopWindow(Context context) {
        super(context, "连接车宝宝失败，请确认设备已插好并打开点火开关", "重新连接");
    }

    public void setOnClickListenerConnect(OnClickListenerConnect listener) {
        this.listener = listener;
    }

    @Override
    void onButton() {
        if (listener != null) {
            listener.onClickConnect();
        }
    }
}
