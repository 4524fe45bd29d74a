/*
 * Keeps one process-wide registry of download tasks keyed by a string. Callers add, look up and
 * remove tasks through the shared instance, and the concurrent map lets several threads do so at
 * once.
 */
package com.jallalor.mds.sdk.okhttp.download;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The download tasks in progress, by key (their address).
 */
public class OkHttpDownloadManager {
    private static final OkHttpDownloadManager INSTANCE = new OkHttpDownloadManager();
    private final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static OkHttpDownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadTask getDownloadTask(String key) {
        return tasks.get(key);
    }

    public void addDownloadTask(String key, DownloadTask task) {
        // A second add under the same key replaces the earlier task.
        tasks.put(key, task);
    }

    public void removeDownloadTask(String key) {
        // ConcurrentHashMap rejects null keys, so a null key is ignored here instead of throwing.
        if (key != null) {
            tasks.remove(key);
        }
    }
}
