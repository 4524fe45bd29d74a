/*
 * Builds a link to the report page whose query holds the given values, then offers it to the
 * user's apps through the system chooser. The two public methods differ only in which parameters
 * they append, and share does the sending.
 */
package com.jallalor.cly.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jallalor.core.base.model.BaseModel;

/**
 * Shares a check report's link through Android's share sheet.
 */
public class ShareUtils {
    private static final String REPORT_PAGE = BaseModel.BASE_URL + "report/check.html";

    /** The report of a device by its owner and car. */
    public static void shareCheckReport(Activity activity, String type, String sn, String userName, String vin,
                                        String plate, String carType) {
        // appendQueryParameter percent-encodes each value, so a plate or user name with spaces or
        // non-ASCII characters stays intact in the link.
        share(activity, Uri.parse(REPORT_PAGE).buildUpon().appendQueryParameter("type", type)
                .appendQueryParameter("sn", sn).appendQueryParameter("user", userName).appendQueryParameter("vin", vin)
                .appendQueryParameter("plate", plate).appendQueryParameter("carType", carType).build());
    }

    /** One report of a device, by its id and time. */
    public static void shareCheckReport2(Activity activity, String sn, String id, String user, String time) {
        share(activity, Uri.parse(REPORT_PAGE).buildUpon().appendQueryParameter("sn", sn)
                .appendQueryParameter("id", id).appendQueryParameter("user", user).appendQueryParameter("time", time).build());
    }

    private static void share(Activity activity, Uri link) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, "检测报告");
        send.putExtra(Intent.EXTRA_TEXT, link.toString());
        // createChooser asks for a target each time instead of reusing a default app.
        activity.startActivity(Intent.createChooser(send, "分享检测报告"));
    }
}
