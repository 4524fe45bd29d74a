/*
 * Lists the user's vehicles in a dialog, each row the vehicle's name and plate number joined by
 * two spaces. Tapping a row hands that vehicle to listener.boundSn. The dialog is kept in a static
 * field so that dismissDialog can close it later.
 */
package com.jallalor.cly4g.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.jallalor.bid.activity.mine.vehicle.view.IOnClickHomeListListener;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;

import java.util.List;

/**
 * Picks the vehicle to bind the device to: a tap binds it (boundSn), the add button adds a new one.
 */
public class VehicleBindDialog {
    private static AlertDialog dialog;

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showBindDialog(Activity activity, List<VehicleListBean> vehicles, View.OnClickListener onAdd,
                                      IOnClickHomeListListener listener) {
        String[] names = new String[vehicles.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = vehicles.get(i).getVehicleName() + "  " + vehicles.get(i).getVehicleNum();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择要绑定的爱车")
                .setItems(names, (DialogInterface d, int which) -> listener.boundSn(vehicles.get(which)))
                .setPositiveButton("添加新的爱车", null)
                .show();
        // This is set after show because the button exists only once the dialog is shown. The
        // listener replaces the default handling that dismisses the dialog, so onAdd runs while
        // the dialog stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onAdd);
    }
}
