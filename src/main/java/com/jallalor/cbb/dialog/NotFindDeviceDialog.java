package com.jallalor.cbb.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Says the box was not found, and where to look.
 */
public class NotFindDeviceDialog extends AlertDialog {
    public NotFindDeviceDialog(Context context) {
        super(context);
        setTitle("未找到设备");
        setMessage("请确认车宝宝已插入车辆OBD接口，点火开关已打开，手机蓝牙已开启");
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
