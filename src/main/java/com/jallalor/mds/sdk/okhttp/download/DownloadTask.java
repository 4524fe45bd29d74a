/*
 * Runs each download on a shared two-thread pool with one shared OkHttpClient. setStatus is the
 * only place that writes progress to OkHttpDownloadDB and notifies the listener, and remove stops
 * a running download by interrupting its worker. The file goes to blockFilePath when set,
 * otherwise to filePath, which Builder.build joins from the save folder and file name.
 */
package com.jallalor.mds.sdk.okhttp.download;

import android.os.Handler;
import android.os.Looper;

import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file (or one block of a file) to its path on a worker, keeping its Progress in
 * OkHttpDownloadDB; each change of status reaches the listener (as a copy) on the main thread: LOADING, then
 * FINISH, ERROR (the server refused it or the file couldn't be written) or NET_ERROR (no answer).
 */
public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * At most two downloads run at once; later submissions wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Progress progress;
    private ProgressListener listener;
    private Future<?> future;

    public DownloadTask(Progress progress, ProgressListener listener) {
        this.progress = progress;
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        // A download still queued or running is not submitted twice; a finished or cancelled one
        // may start again.
        if (future != null && !future.isDone()) {
            return;
        }
        // LOADING is posted before the worker exists, so the listener sees it ahead of the final
        // status.
        setStatus(Progress.LOADING);
        future = EXECUTOR.submit(this::download);
    }

    /** Starts again from the beginning. */
    public synchronized void restart() {
        new File(target()).delete();
        future = null;
        start();
    }

    /** Stops the download and forgets it; deleteFile: its file too. */
    public synchronized void remove(boolean deleteFile) {
        if (future != null) {
            // Interrupts a running worker, which the read loop notices between chunks; a queued
            // one never starts.
            future.cancel(true);
        }
        OkHttpDownloadDB.getInstance().delete(progress.url);
        if (deleteFile) {
            new File(target()).delete();
        }
    }

    private String target() {
        return progress.blockFilePath != null ? progress.blockFilePath : progress.filePath;
    }

    private void download() {
        File file = new File(target());
        file.getParentFile().mkdirs();
        try (Response response = CLIENT.newCall(new Request.Builder().url(progress.url).build()).execute()) {
            // A reply that is not 2xx ends as ERROR, not NET_ERROR.
            if (!response.isSuccessful()) {
                setStatus(Progress.ERROR);
                return;
            }
            byte[] buffer = new byte[8192];
            long done = 0;
            // FileOutputStream truncates the target, so every run rewrites the whole file from
            // byte 0.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (Thread.currentThread().isInterrupted()) {
                        // An interrupted download returns without setting a status, so the saved
                        // Progress stays LOADING.
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                }
            } catch (IOException e) {
                setStatus(Progress.ERROR);
                return;
            }
            // currentSize is set only once the body is fully read, e.g. a 20,000-byte body read in
            // chunks of up to 8192 bytes ends with 20000.
            progress.currentSize = done;
            setStatus(Progress.FINISH);
        } catch (IOException e) {
            setStatus(Progress.NET_ERROR);
        }
    }

    /** Saves the new status and hands the listener the progress as it is now. */
    private void setStatus(int status) {
        progress.status = status;
        OkHttpDownloadDB.getInstance().save(progress);
        // The JSON round trip gives the listener a separate object, so the worker's later changes
        // can't alter a status already posted.
        Progress now = GsonUtils.fromJson(GsonUtils.toJsonStr(progress), Progress.class);
        MAIN.post(() -> {
            // The listener is read when the post runs, so one set later through
            // setProgressListener still receives the update, and a null listener drops it.
            if (listener != null) {
                listener.onProgress(now);
            }
        });
    }

    public static class Builder {
        private final Progress progress = new Progress();
        private ProgressListener listener;

        public Builder setUrl(String url) {
            progress.url = url;
            return this;
        }

        public Builder setTag(String tag) {
            progress.tag = tag;
            return this;
        }

        /** The folder of the file (with setFileName its path, unless it is a block). */
        public Builder setSavePath(String savePath) {
            progress.filePath = savePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            progress.fileName = fileName;
            return this;
        }

        public Builder setBlockIndex(int blockIndex) {
            progress.blockIndex = blockIndex;
            return this;
        }

        public Builder setBlockMd5(String blockMd5) {
            progress.blockMd5 = blockMd5;
            return this;
        }

        public Builder setBlockFilePath(String blockFilePath) {
            progress.blockFilePath = blockFilePath;
            return this;
        }

        public Builder setBlockSize(long blockSize) {
            progress.blockSize = blockSize;
            return this;
        }

        public Builder setProgressListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTask build() {
            // Joins folder and name, e.g. "/data/dl" and "a.zip" give "/data/dl/a.zip". fileName
            // must be set, and calling build twice would join the name again.
            progress.filePath = new File(progress.filePath, progress.fileName).getPath();
            return new DownloadTask(progress, listener);
        }
    }
}
