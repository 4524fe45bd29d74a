/*
 * Runs one upgrade at a time through a shared singleton. startCheck sets isBusy and asks the
 * platform for this device's resources by its serial number. download compares the answer with the
 * saved download progress and starts a ResourceUpdatePresenter for each resource that is missing.
 * The query's failure callbacks, an empty wanted list, and the last listener call all lead to
 * finish, which clears isBusy and calls onFinish. Until then, new checks are ignored.
 */
package com.jallalor.mds.sdk.vin;

import android.content.Context;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import com.jallalor.mds.sdk.vin.db.DsDownloadResourceDB;
import com.jallalor.mds.sdk.vin.network.IVinService;
import com.jallalor.mds.sdk.vin.network.VinService;
import com.jallalor.mds.sdk.vin.update.okhttp.ResourceUpdatePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The diagnosis resources' upgrade: asks the platform which resources this device should have, and
 * downloads those not yet downloaded at that version, telling the callback how many have come.
 */
public class DsUpgradeManager {
    /**
     * Public and volatile so other code can see whether an upgrade is running; synchronized
     * startCheck tests and sets it, and finish clears it.
     */
    public static volatile boolean isBusy = false;
    private static final DsUpgradeManager INSTANCE = new DsUpgradeManager();
    /**
     * A single callback shared by every run; setting another replaces it, and with null the
     * progress and finish reports are dropped.
     */
    private IDsUpgradeCallback mCallback;

    public static DsUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(IDsUpgradeCallback callback) {
        mCallback = callback;
    }

    /** manual: asked for by the user (else an automatic upgrade). */
    public synchronized void startCheck(Context context, boolean manual) {
        // A second call while a query or downloads are under way returns without calling the
        // callback.
        if (isBusy) {
            return;
        }
        isBusy = true;
        VinService.getInstance().request(IVinService.METHOD_DS_MAINTAIN_RESOURCE_QUERY,
                Collections.<String, Object>singletonMap("sn", DeviceUtils.getDefaultDeviceSnNoDefault()), new SimpleOkHttpCallback<RspResourceQuery>() {
                    @Override
                    public void onSuccess(Response response, RspResourceQuery rsp) {
                        // An unsuccessful answer, or one without data, ends the run at once, just
                        // as the three failure callbacks below do.
                        if (rsp != null && rsp.isSuccess() && rsp.data != null) {
                            download(context, rsp.data, manual);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onRequestFailure(Request request, IOException exception) {
                        finish();
                    }

                    @Override
                    public void onTokenError(Response response, int errorCode) {
                        finish();
                    }

                    @Override
                    public void onError(Response response, int responseCode, Exception exception) {
                        finish();
                    }
                });
    }

    private void download(Context context, List<VehicleData> resources, boolean manual) {
        List<String> downloaded = new ArrayList<>();
        for (Progress progress : DsDownloadResourceDB.getDsDownloadProgressList()) {
            // Each key joins name and version, e.g. tag ABS with fileVersion 1.2 gives ABS_1.2, so
            // a resource counts as present only at that version, and a new version is fetched
            // again.
            downloaded.add(progress.tag + "_" + progress.fileVersion);
        }
        List<VehicleData> wanted = new ArrayList<>();
        for (VehicleData resource : resources) {
            if (!downloaded.contains(resource.getSoftName() + "_" + resource.getVersion())) {
                wanted.add(resource);
            }
        }
        // With nothing to fetch, finish at once so that isBusy does not stay set.
        if (wanted.isEmpty()) {
            finish();
            return;
        }
        // ended[0] counts downloads that have reported and ended[1] those that finished; they sit
        // in an array so the lambda can change them.
        int[] ended = {0, 0};
        for (VehicleData resource : wanted) {
            new ResourceUpdatePresenter(context).setListener(progress -> {
                ended[0]++;
                if (progress.status == Progress.FINISH) {
                    ended[1]++;
                }
                if (mCallback != null) {
                    // Reports successes, not attempts: with 3 wanted, 2 finished and 1 failed, the
                    // last call is progress(3, 2), followed by finish.
                    mCallback.progress(wanted.size(), ended[1]);
                }
                // Counts every listener call whatever its status, so the run ends once the number
                // of calls equals the number of wanted resources.
                if (ended[0] == wanted.size()) {
                    finish();
                }
            }).updateResource(resource, Config.CLIENT_SERVER_URL_New, null, manual);
        }
    }

    private void finish() {
        isBusy = false;
        if (mCallback != null) {
            mCallback.onFinish();
        }
    }

    /**
     * Shape of the resource query's answer: BaseRsp's status plus the list of resources.
     */
    private static class RspResourceQuery extends BaseRsp {
        List<VehicleData> data;
    }
}
