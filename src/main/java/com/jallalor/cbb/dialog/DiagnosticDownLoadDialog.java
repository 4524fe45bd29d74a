/*
 * Shares state between the main thread and one background thread. onStart starts that thread once,
 * and it downloads up to four packages in order into memory, posts the percent to the main thread
 * and unpacks each package before fetching the next. finish posts the outcome back to the main
 * thread, where the cancelled flag is checked again before dismissing. cancelled is set by the
 * cancel button and stops both the read loop and the final callback.
 */
package com.jallalor.cbb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jallalor.cbb.activity.startScan.CbbStartScanPresenter;
import com.jallalor.cbb.utils.FileSizeUtil;
import com.jallalor.cbb.utils.UnzipAssets;
import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeBean;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a grade's packages once shown, showing the progress, and unpacks them: the diagnosis
 * programs into their Function and OBDII folders, the path libraries into the path DB folder. It
 * closes itself on success or failure; cancel stops the download.
 */
public class DiagnosticDownLoadDialog extends AlertDialog {
    public interface DownLoadDiagnosticListener {
        void downloadSuccess();

        void downloadFail();

        void downloadCancel();
    }

    private final CbbGradeBean bean;
    private final DownLoadDiagnosticListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * volatile because the cancel button sets it on the main thread while the download thread
     * reads it.
     */
    private volatile boolean cancelled;
    /**
     * onStart can run each time the dialog is shown; this flag keeps the download to one thread.
     */
    private boolean started;

    public DiagnosticDownLoadDialog(Context context, CbbGradeBean bean, DownLoadDiagnosticListener listener) {
        super(context);
        this.bean = bean;
        this.listener = listener;
        setTitle("正在下载诊断资源");
        // Shows the total size until the first progress message replaces it.
        setMessage(FileUtil.formatFileSize(FileSizeUtil.getFileSize(bean)));
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, "取消下载", (dialog, which) -> {
            // The listener hears about the cancel at once; the download thread stops at its next
            // read, and finish sends no callback.
            cancelled = true;
            listener.downloadCancel();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            new Thread(this::download, "cbb-download").start();
        }
    }

    private void download() {
        CbbGradeBean.Resources programs = bean.getDiagnosisResources();
        CbbGradeBean.Resources libraries = bean.getPathLibraryVersions();
        // Each entry pairs a package with its target folder; both path libraries unpack into the
        // same path DB folder.
        Object[][] packages = {
                {programs == null ? null : programs.getFunction(), CbbStartScanPresenter.diagnosisDir("Function")},
                {programs == null ? null : programs.getOBDII(), CbbStartScanPresenter.diagnosisDir("OBDII")},
                {libraries == null ? null : libraries.getFunction(), WorkPath.mDsPathDbDir},
                {libraries == null ? null : libraries.getOBDII(), WorkPath.mDsPathDbDir}};
        // The max of 1 avoids division by zero when the listed sizes add up to 0.
        long total = Math.max(1, FileSizeUtil.getFileSize(bean));
        long done = 0;
        try {
            OkHttpClient client = new OkHttpClient();
            for (Object[] item : packages) {
                CbbGradeBean.Resource resource = (CbbGradeBean.Resource) item[0];
                // A missing package or an empty URL is skipped and does not count as a failure.
                if (resource == null || TextUtils.isEmpty(resource.getUrl())) {
                    continue;
                }
                // The whole package is held in memory and unpacked only after it has been fully
                // read.
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (Response response = client.newCall(new Request.Builder().url(resource.getUrl()).build()).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-success HTTP code becomes an IOException, which the catch below
                        // reports as a failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = response.body().byteStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        // Returns without calling finish, so no success or failure callback
                        // follows; packages unpacked earlier stay on disk.
                        if (cancelled) {
                            return;
                        }
                        zip.write(buffer, 0, n);
                        done += n;
                        // Progress counts bytes across all packages: with total 1000 and done 250
                        // it is 25%; min caps it at 100 if more bytes arrive than the sizes
                        // listed.
                        int percent = (int) Math.min(100, done * 100 / total);
                        // The percent is captured in a final local for the lambda, and setMessage
                        // runs on the main thread through the handler.
                        main.post(() -> setMessage("已下载 " + percent + "%"));
                    }
                }
                UnzipAssets.unZip(new ByteArrayInputStream(zip.toByteArray()), (String) item[1], true);
            }
            // Reached only after every listed package was downloaded and unpacked.
            finish(true);
        } catch (IOException e) {
            finish(false);
        }
    }

    private void finish(boolean success) {
        main.post(() -> {
            // Checked again on the main thread, because a cancel can arrive after the download
            // ends but before this runs.
            if (cancelled) {
                return;
            }
            dismiss();
            if (success) {
                listener.downloadSuccess();
            } else {
                listener.downloadFail();
            }
        });
    }
}
