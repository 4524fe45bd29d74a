/*
 * A connecting popup whose single button dismisses it, then tells an optional listener that the
 * user chose not to connect.
 */
package com.jallalor.cbb.dialog;

import android.content.Context;

/**
 * Shown while the box is being connected; "don't connect" closes it.
 */
public class ConnectBluePopWindow extends CbbPopWindow {
    public interface OnClickListenerNotConnect {
        void onClickNoConnect();
    }

    private OnClickListenerNotConnect listener;

    public ConnectBluePopWindow(Context context) {
        super(context, "正在连接车宝宝，请稍候……", "暂不连接");
    }

    public void setOnClickListenerNotConnect(OnClickListenerNotConnect listener) {
        this.listener = listener;
    }

    @Override
    void onButton() {
        // The popup is closed before the listener runs, so the listener sees it already dismissed.
        dismiss();
        if (listener != null) {
            listener.onClickNoConnect();
        }
    }
}
