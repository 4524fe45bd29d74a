package com.jallalor.bid.dialog.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.adapter.menu.MenuAdapter;
import com.jallalor.cly.sdk.bean.main.CheckUpdateResponse;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The new-version dialog: the version, the lines of what is new, and the way to the update, which
 * waits while the network is down.
 */
public class VersionUpdate {
    private final Context context;
    private final CheckUpdateResponse response;
    private final Activity activity;
    private AlertDialog dialog;
    private TextView tvNetwork;

    public VersionUpdate(Context context, CheckUpdateResponse response, Activity activity) {
        this.context = context;
        this.response = response;
        this.activity = activity;
    }

    /** Shows the dialog with the description lines (none when null). */
    public void checkUpdateInfo(String[] updateInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
        RecyclerView lines = view.findViewById(R.id.rvVersionUpdateInfo);
        lines.setLayoutManager(new LinearLayoutManager(context));
        lines.setAdapter(new MenuAdapter(updateInfo == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(updateInfo))));
        tvNetwork = view.findViewById(R.id.tvVersionUpdateNetwork);
        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.version_update_title, response.getData().getVersion()))
                .setView(view)
                .setNegativeButton(R.string.version_update_later, null)
                .setPositiveButton(R.string.version_update_now, (DialogInterface d, int which) -> installApk(true))
                .show();
    }

    /** Opens the app's page in the app store; unless forced, the dialog closes. */
    public void installApk(boolean force) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        if (!force && dialog != null) {
            dialog.dismiss();
        }
    }

    /** 0: the network is down, the update waits; anything else: it may go on. */
    public void netWorkChange(int isEnable) {
        if (dialog == null) {
            return;
        }
        tvNetwork.setVisibility(isEnable == 0 ? View.VISIBLE : View.GONE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isEnable != 0);
    }
}
