/*
 * Downloads an APK update that the server splits into blocks, fetching the blocks one at a time,
 * then checks each block's MD5, joins them in index order on a worker thread and checks the MD5 of
 * the joined file. checkApkUpdate asks DsApkUpdatePresenter whether an update exists and, when one
 * must be downloaded, calls startDownload. startDownload turns each part into a Progress in
 * mWaitTask and starts the first. Each block's completion event reaches
 * handleBlockDownloadFinishAndStartNext, which records the block, updates the counters and starts
 * the next block, or begins the merge. Merge results and failures go through
 * OkHttpDownloadHandler, which reports to the listener and, on failure, calls pauseAllDownloadTask
 * to remove tasks and delete the block directory. All state lives in one singleton, and
 * isDownloading makes a second startDownload return early while a download runs.
 */
package com.jallalor.mds.sdk.vin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;
import com.jallalor.mds.sdk.vin.bean.ClientPartInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * okhttp 下载管理器
 */
public class DsApkOkhttpDownloadManager {

    /**
     * 分块合并结果消息
     */
    private static final int MERGE_APK_FILE_RESULT_MSG = 0;
    /**
     * 启动下载任务
     */
    private static final int MERGE_APK_START = 1;
    /**
     * 下载失败
     */
    private static final int MERGE_APK_DOWNLOAD_FAIL = 2;

    /**
     * Handler 消息发送
     */
    private Handler mHandler = new OkHttpDownloadHandler(this);
    //单例
    private static volatile DsApkOkhttpDownloadManager singleton = null;
    //回调接口
    private IDsOkhttpDownloadListener mIDsOkhttpDownloadListener;

    /**
     * Update description saved by startDownload. Its part count decides when every block is done,
     * and its verify value checks the merged file and is stored on success.
     */
    private ApkUpdateInfo mApkUpdateInfo;
    /**
     * 已经下载好的任务
     */
    private SparseArray<Progress> mBlockList;
    /**
     * 等待中的任务
     */
    private List<Progress> mWaitTask;
    /**
     * 已下载完成的大小
     */
    private long mCompletedSize = 0L;
    /**
     * 已下载完成的分块数
     */
    private int mCompletedCount = 0;
    /**
     * 正在下载中
     */
    public boolean isDownloading = false;
    /**
     * 下载错误重试次数
     */
    private int retryCount = 0;

    /**
     * 下载监听器
     */
    private DownloadListener mDownloadListener;
    /**
     * Task for the block being started now. initDownloadTask and createNewDownloadTask overwrite
     * it and changeDownloadState acts on it, so only one block's task is held here at a time.
     */
    private DownloadTask downloadTask;
    /**
     * 保存下载结果信息
     */
    private SharedFileUtils mSharedFileUtils;
    /**
     * UI刷新控制
     */
    private long mLastChangeTime;


    /**
     * Double-checked locking. The volatile field lets a thread that skips the synchronized block
     * still see a fully built instance.
     */
    public static DsApkOkhttpDownloadManager getInstance() {
        if (singleton == null) {
            synchronized (DsApkOkhttpDownloadManager.class) {
                if (singleton == null) {
                    singleton = new DsApkOkhttpDownloadManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 初始化下载相关信息
     */
    private void initDownload() {
        // Set true here and cleared by the handler after a merge result or failure, and by
        // pauseAllDownloadTask.
        isDownloading = true;
        mCompletedSize = 0L;
        mLastChangeTime = 0L;
        mCompletedCount = 0;
        retryCount = 0;
        // New collections, so blocks from an earlier run are not counted toward the new part
        // count.
        mBlockList = new SparseArray<>();
        mWaitTask = new ArrayList<>();

    }

    /**
     * 下载中状态
     *
     * @return true 下载中
     */
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * 获取回调监听
     */
    public IDsOkhttpDownloadListener getIDsOkhttpDownloadListener() {
        return mIDsOkhttpDownloadListener;
    }

    public void setIDsOkhttpDownloadListener(IDsOkhttpDownloadListener iDsOkhttpDownloadListener) {
        mIDsOkhttpDownloadListener = iDsOkhttpDownloadListener;

    }

    /**
     * One DownloadListener is created here and given to every block task, so all block events
     * reach this one instance.
     */
    private DsApkOkhttpDownloadManager() {

        mDownloadListener = new DownloadListener();
    }

    /**
     * 检查是否能够APK更新
     */
    public void checkApkUpdate(Context context, LifecycleOwner lifecycleOwner, SharedFileUtils sharedFileUtils, IDsOkhttpDownloadListener iDsOkhttpDownloadListener) {
        mIDsOkhttpDownloadListener = iDsOkhttpDownloadListener;
        mSharedFileUtils = sharedFileUtils;
        DsApkUpdatePresenter dsApkUpdatePresenter = new DsApkUpdatePresenter(lifecycleOwner, new IDsApkUpdateQueryCallback() {
            @Override
            public void apkUpdateInfo(int status, ApkUpdateInfo apkUpdateInfo) {
                // An up-to-date app is reported through the finish callback even though nothing
                // was downloaded. The install status triggers no callback here.
                switch (status) {
                    case DsApkUpdatePresenter.APP_VERSION_IS_NEW:
                        callBackDownloadFinish();
                        break;
                    case DsApkUpdatePresenter.HAS_NEW_VERSION_APK_DOWNLOAD:
                        startDownload(apkUpdateInfo, sharedFileUtils, iDsOkhttpDownloadListener);
                        break;
                    case DsApkUpdatePresenter.HAS_NEW_VERSION_APK_INSTALL:
                        break;
                }
            }

            @Override
            public void checkApkUpdateFailure(Throwable throwable) {
                callBackDownloadError(new Progress(), throwable);
            }
        });
        // Goes straight to the online query, so queryUpdate's check for an APK already on disk is
        // not made on this path.
        dsApkUpdatePresenter.checkUpdateOnline();
    }

    /**
     * 开始下载
     *
     * @param apkUpdateInfo               下载
     * @param iDsOkhttpDownloadListener 回调接口
     */
    public synchronized void startDownload(ApkUpdateInfo apkUpdateInfo, SharedFileUtils sharedFileUtils, IDsOkhttpDownloadListener iDsOkhttpDownloadListener) {
        // Listener and storage helper are replaced before the busy check, so a call made while a
        // download runs still redirects that download's callbacks to the new listener.
        mIDsOkhttpDownloadListener = iDsOkhttpDownloadListener;
        mSharedFileUtils = sharedFileUtils;
        if (isDownloading) {
            return;
        }
        // Null info and names that contain path parts are rejected. Each of the three failure
        // branches reports the same error and starts nothing.
        if (null != apkUpdateInfo && hasPlainFileNames(apkUpdateInfo)) {
            //初始化下载参数
            initDownload();
            this.mApkUpdateInfo = apkUpdateInfo;
            ClientPartInfo[] clientPartInfoList = apkUpdateInfo.getClientPartInfoList();
            if (clientPartInfoList != null) {
                Progress progress;
                for (ClientPartInfo clientPartInfo : clientPartInfoList) {
                    progress = new Progress();
                    progress.url = clientPartInfo.getUrl();
                    // The part's verify value serves as block name, block MD5 and file name, so
                    // each block file in the scan directory is named by its own checksum.
                    progress.blockName = clientPartInfo.getVerifyValue();
                    progress.blockMd5 = clientPartInfo.getVerifyValue();
                    progress.blockSize = clientPartInfo.getSize();
                    progress.blockFilePath = WorkPath.mScanApkDirPath + clientPartInfo.getVerifyValue();
                    progress.blockIndex = clientPartInfo.getIndex();
                    progress.fileName = clientPartInfo.getVerifyValue();
                    // Whole-file fields are copied into each block's Progress, so any block can
                    // describe the full download.
                    progress.totalSize = apkUpdateInfo.getSize();
                    progress.blockCount = apkUpdateInfo.getPartCount();
                    progress.md5 = apkUpdateInfo.getVerifyValue();
                    progress.fileVersion = apkUpdateInfo.getVersionName();
                    progress.versionCode = apkUpdateInfo.getVersion();
                    progress.filePath = WorkPath.mScanApkDirPath + apkUpdateInfo.getName();
                    mWaitTask.add(progress);

                }
                // The part list must match the declared part count. For example, a part count of 4
                // with only 3 parts reports an error and nothing starts.
                if (mWaitTask.size() == apkUpdateInfo.getPartCount()) {
                    //添加到到执行队列中
                    toDownLoad(50);
                } else {
                    callBackDownloadError(new Progress(), new Throwable("下载信息无效"));
                }
            } else {
                callBackDownloadError(new Progress(), new Throwable("下载信息无效"));
            }
        } else {
            callBackDownloadError(new Progress(), new Throwable("下载信息无效"));
        }

    }

    /**
     * 检查文件名与分块文件名均为下载目录下的单级文件名
     */
    private static boolean hasPlainFileNames(ApkUpdateInfo apkUpdateInfo) {
        // Checks the APK name and every part's verify value, and a null part fails the check. A
        // null part array passes here and is caught by startDownload instead.
        if (!isPlainFileName(apkUpdateInfo.getName())) {
            return false;
        }
        ClientPartInfo[] parts = apkUpdateInfo.getClientPartInfoList();
        if (parts != null) {
            for (ClientPartInfo part : parts) {
                if (part == null || !isPlainFileName(part.getVerifyValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A name is plain when File.getName returns it unchanged, meaning it has no directory part.
     * For example, "a/b" gives "b" and fails, while "part1" passes. "." and ".." are refused, and
     * a null name counts as plain.
     */
    private static boolean isPlainFileName(String name) {
        return name == null || (name.equals(new File(name).getName())
                && !".".equals(name) && !"..".equals(name));
    }

    /**
     * 开始下载
     */
    private void toDownLoad(long downLoadTime) {
        //开始等下一个任务启动
        if (mWaitTask.size() > 0) {
            // mCompletedCount doubles as the index of the next block, so blocks start strictly in
            // list order and nothing starts once the count reaches the list size.
            if (mCompletedCount < mWaitTask.size()) {
                initDownloadTask(mWaitTask.get(mCompletedCount));//启动下一条下载
            }
        }
    }


    /**
     * 初始化下载相关信息
     */
    private void initDownloadTask(Progress progress) {
        //获得数据库
        OkHttpDownloadDB okHttpDownloadDB = OkHttpDownloadDB.getInstance();

        OkHttpDownloadManager okHttpDownloadManager = OkHttpDownloadManager.getInstance();
        // Looks up a stored record by URL. Its block fields are overwritten from the new Progress
        // so that stale paths or checksums are not used.
        Progress dbProgress = okHttpDownloadDB.get(progress.url);
        if (null != dbProgress) {
            dbProgress.blockFilePath = progress.blockFilePath;
            dbProgress.blockMd5 = progress.blockMd5;
            dbProgress.blockSize = progress.blockSize;
            dbProgress.md5 = progress.md5;
            dbProgress.filePath = progress.filePath;
            File file = new File(dbProgress.blockFilePath);
            // A record marked finished whose block file is gone is removed from the database and
            // the manager, then rebuilt so the block downloads again.
            if (dbProgress.status == Progress.FINISH && !file.exists()) {
                okHttpDownloadDB.delete(dbProgress.url);
                okHttpDownloadManager.removeDownloadTask(dbProgress.url);
                createNewDownloadTask(dbProgress);
            } else {
                // Reuses an in-memory task when there is one, rebinding its progress and listener
                // so events come back here.
                downloadTask = okHttpDownloadManager.getDownloadTask(dbProgress.url);
                if (downloadTask == null) {
                    downloadTask = new DownloadTask(dbProgress, mDownloadListener);
                } else {
                    downloadTask.progress = dbProgress;
                    downloadTask.setProgressListener(mDownloadListener);
                }
            }
        } else {
            createNewDownloadTask(progress);
        }
        // The task is registered under its URL before being started or reported.
        okHttpDownloadManager.addDownloadTask(progress.url, downloadTask);
        changeDownloadState();
    }

    /**
     * 下载状态控制
     */
    private void changeDownloadState() {
        // Finished blocks are passed straight to the listener, so counting advances without
        // downloading again. Error tasks are restarted, and every other state is started.
        if (downloadTask.progress.status == Progress.NONE)
            downloadTask.start();
        else if (downloadTask.progress.status == Progress.FINISH) {
            // 已完成的任务不再启动，按已完成上报，以启动下一块
            mDownloadListener.onProgress(downloadTask.progress);
        } else if (downloadTask.progress.status == Progress.ERROR) {
            downloadTask.restart();
        } else {
            downloadTask.start();
        }
    }


    /**
     * 创建下载任务
     *
     * @param progress Progress
     */
    private void createNewDownloadTask(Progress progress) {
        // Builds a fresh task from the block fields, with the tag set to the URL so later lookups
        // by tag or URL both find it.
        DownloadTask.Builder builder = new DownloadTask.Builder();
        builder.setUrl(progress.url)
                .setTag(progress.url)
                .setSavePath(WorkPath.mScanApkDirPath)
                .setFileName(progress.fileName)
                .setBlockIndex(progress.blockIndex)
                .setBlockMd5(progress.blockMd5)
                .setBlockFilePath(progress.blockFilePath)
                .setBlockSize(progress.blockSize)
                .setProgressListener(mDownloadListener);
        downloadTask = builder.build();
    }

    /**
     * 暂停所有下载任务
     */
    public void pauseAllDownloadTask() {
        // Removes every known block task from the end of the list backwards, deletes the whole
        // block directory, resets all counters and reports a cancel. Tasks in error keep their
        // database record, and the other handled states have theirs deleted.
        OkHttpDownloadManager okHttpDownloadManager = OkHttpDownloadManager.getInstance();
        OkHttpDownloadDB okHttpDownloadDB = OkHttpDownloadDB.getInstance();
        // With nothing queued, it only reports the cancel and clears the busy flag.
        if (null == mWaitTask || mWaitTask.size() == 0) {
            callBackCancelDownload();
            isDownloading = false;
            return;
        }
        Progress progress;
        for (int i = mWaitTask.size() - 1; i >= 0; i--) {
            progress = mWaitTask.get(i);
            DownloadTask task = okHttpDownloadManager.getDownloadTask(progress.url);
            if (null != task) {
                task.setProgressListener(mDownloadListener);
                switch (task.progress.status) {
                    case 1:
                    case Progress.LOADING:
                    case Progress.FINISH:
                    case Progress.NET_ERROR:
                        task.remove(true);
                        okHttpDownloadDB.delete(progress.url);
                        okHttpDownloadManager.removeDownloadTask(task.progress.url);
                        break;
                    case Progress.ERROR:
                        task.remove(true);
                        // Removed by tag, which createNewDownloadTask sets equal to the URL.
                        okHttpDownloadManager.removeDownloadTask(task.progress.tag);
                        break;
                    default:
                        break;
                }
            }
        }
        FileUtils.deleteFile(WorkPath.mScanApkDirPath);
        // initDownload sets isDownloading to true, so the flag is cleared again on the following
        // lines after the reset.
        initDownload();
        callBackCancelDownload();
        isDownloading = false;
    }


    /**
     * Shared by all block tasks. Every progress event, whatever its status, is handled by
     * handleBlockDownloadFinishAndStartNext.
     */
    private class DownloadListener implements ProgressListener {
        @Override
        public void onProgress(Progress progress) {
            handleBlockDownloadFinishAndStartNext(progress);
        }
    }

    /**
     * 通用进度刷新
     *
     * @param progress 下载任务
     * @param state    下载状态
     */
    private void handleDownloadProgress(Progress progress, int state) {
        // fraction carries the count of finished blocks rather than a ratio, and currentSize
        // carries the bytes in finished blocks. For example, after two 1 MB blocks these are 2 and
        // 2 MB.
        progress.fraction = mCompletedCount;
        progress.currentSize = mCompletedSize;
        callBackDownloadProgress(progress, state);
    }

    /**
     * 一个Block 下载完成开始下载另外一个
     *
     * @param progress 任务信息
     */
    private void handleBlockDownloadFinishAndStartNext(Progress progress) {
        // The state code is passed through unchanged to the listener. It is replaced by 6 when all
        // blocks are done and by 8 on a network error.
        int state = 2;
        if (progress.status == Progress.FINISH) {
            // Skips finish events that arrive after every queued block has been counted.
            if (mCompletedCount < mWaitTask.size()) {
                //文件下载完成
                mCompletedSize = mCompletedSize + progress.blockSize;
                mWaitTask.set(mCompletedCount, progress);
                // Blocks are keyed by blockIndex, so a repeated index overwrites its entry and the
                // completed count, taken from the map size, does not grow.
                mBlockList.put(progress.blockIndex, progress);
                mCompletedCount = mBlockList.size();
                retryCount = 0;
                // With a part count of 3, the third distinct index starts the merge. The return
                // skips the throttled progress update below.
                if (mBlockList.size() == mApkUpdateInfo.getPartCount()) {
                    // 所有分块下载完成，开始合并
                    handleDownloadProgress(progress, 6);
                    mergeApkFile();
                    return;
                } else {
                    if (mBlockList.size() > mApkUpdateInfo.getPartCount()) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MERGE_APK_DOWNLOAD_FAIL;
                        msg.obj = "下载错误";
                        mHandler.sendMessage(msg);
                    } else {
                        toDownLoad(100);
                    }
                }
            }
        } else if (progress.status == Progress.ERROR) {
            // retryCount is reset on every finished block, so this counts consecutive errors.
            // Errors one to five each retry the same block, because mCompletedCount has not moved,
            // and the sixth posts a failure.
            if (retryCount >= 5) {
                retryCount = 0;
                Message msg = mHandler.obtainMessage();
                msg.what = MERGE_APK_DOWNLOAD_FAIL;
                msg.obj = "下载失败请重试";
                mHandler.sendMessage(msg);
                return;
            }
            retryCount++;
            toDownLoad(300);
        } else if (progress.status == Progress.NET_ERROR) {
            // Network errors are not retried, and a failure is posted at once.
            state = 8;
            Message msg = mHandler.obtainMessage();
            msg.what = MERGE_APK_DOWNLOAD_FAIL;
            msg.obj = "网络错误下载失败，请重新尝试";
            mHandler.sendMessage(msg);
        }
        long nowTime = System.currentTimeMillis();
        // Limits progress callbacks to one per 200 ms. mLastChangeTime starts at 0, so the first
        // event always passes.
        if ((nowTime - mLastChangeTime) > 200) {
            mLastChangeTime = nowTime;
            handleDownloadProgress(progress, state);
        }
    }


    /**
     * 分块文件合并
     */
    private void mergeApkFile() {
        // Without a target APK path there is no merge, and the download is reported as finished.
        if (null != WorkPath.mDsApkFilePath) {
            // A one-off executor. Calling shutdown after submitting lets the merge run to the end
            // and then frees the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                File apkFile = new File(WorkPath.mDsApkFilePath);
                List<File> files = new ArrayList<>();
                boolean isMerge = false;
                boolean isMergeSuccess = false; //是否合并成功
                List<Integer> indexes = new ArrayList<>();
                for (int i = 0; i < mBlockList.size(); i++) {
                    indexes.add(mBlockList.keyAt(i));
                }
                // Joins blocks in ascending blockIndex order whatever order they finished in.
                Collections.sort(indexes);
                File file;
                Progress progress;
                for (int i : indexes) {
                    progress = mBlockList.get(i);
                    // The first block whose MD5 differs from its expected value stops the loop
                    // with isMerge false, so nothing is written and the result is failure. An
                    // empty block map also leaves isMerge false.
                    if (TextUtils.equals(progress.blockMd5, MD5Utils.getMd5Hex(progress.blockFilePath))) {
                        file = new File(progress.blockFilePath);
                        files.add(file);
                        isMerge = true;
                    } else {
                        isMerge = false;
                        break;
                    }
                }
                if (isMerge) {
                    // An existing APK is deleted first so the merged file does not keep or extend
                    // old content.
                    if (apkFile.exists()) {
                        FileUtils.deleteFile(apkFile);
                    }
                    FileUtils.mergeBlockFile(files, apkFile);
                    String fileMd5 = MD5Utils.getMd5Hex(apkFile);
                    // Success requires the MD5 of the whole merged file to equal the update's
                    // verify value.
                    isMergeSuccess = TextUtils.equals(fileMd5, mApkUpdateInfo.getVerifyValue());

                }
                Message message = mHandler.obtainMessage();
                message.what = MERGE_APK_FILE_RESULT_MSG;
                message.obj = isMergeSuccess;
                // The result goes back through the handler after one second, so the listener is
                // called from the handler's thread rather than the executor's.
                mHandler.sendMessageDelayed(message, 1000);

            });
            executor.shutdown();

        } else {
            callBackDownloadFinish();
        }
    }


    /**
     * Handler
     */
    private static class OkHttpDownloadHandler extends BaseHandler<DsApkOkhttpDownloadManager> {

        private final DsApkOkhttpDownloadManager mRef;

        OkHttpDownloadHandler(DsApkOkhttpDownloadManager ref) {
            super(ref);
            // The reference is read once here, and every message uses this same manager.
            mRef = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            boolean success;
            switch (msg.what) {
                case MERGE_APK_FILE_RESULT_MSG:
                    success = (boolean) msg.obj;
                    if (success) {
                        // On success, the verify value and version are stored before finish is
                        // reported. On failure, pauseAllDownloadTask deletes the blocks, so the
                        // next attempt downloads everything again.
                        if (mRef.mSharedFileUtils != null && mRef.mApkUpdateInfo != null) {
                            mRef.mSharedFileUtils.saveDownloadApkVerify(mRef.mApkUpdateInfo.getVerifyValue());
                            mRef.mSharedFileUtils.saveDownloadApkVersion(mRef.mApkUpdateInfo.getVersion());
                        }
                        mRef.callBackDownloadFinish();
                    } else {
                        mRef.callBackDownloadError(new Progress(), new Throwable("文件合并失败,请重新下载"));
                        mRef.pauseAllDownloadTask();
                    }
                    mRef.isDownloading = false;
                    break;
                // Starts the task for the Progress carried in the message.
                case MERGE_APK_START:
                    Progress progress = (Progress) msg.obj;
                    mRef.initDownloadTask(progress);
                    break;
                case MERGE_APK_DOWNLOAD_FAIL:
                    // The message text becomes the error's Throwable, and then the same teardown
                    // as a failed merge runs.
                    String error = (String) msg.obj;
                    mRef.callBackDownloadError(new Progress(), new Throwable(error));
                    mRef.pauseAllDownloadTask();
                    mRef.isDownloading = false;
                    break;

            }
        }
    }

    /**
     * 回调下载进度
     */
    public void callBackDownloadProgress(Progress progress, int downloadState) {
        // Each callBack method does nothing when no listener is set.
        if (null != mIDsOkhttpDownloadListener) {
            mIDsOkhttpDownloadListener.okApkDownloadProgress(progress, downloadState);
        }
    }

    /**
     * 回调下载异常
     */
    public void callBackDownloadError(Progress progress, Throwable throwable) {
        if (null != mIDsOkhttpDownloadListener) {
            mIDsOkhttpDownloadListener.okApkDownloadError(progress, throwable);
        }
    }

    /**
     * 回调下载完成
     */
    public void callBackDownloadFinish() {
        if (null != mIDsOkhttpDownloadListener) {
            mIDsOkhttpDownloadListener.okApkDownloadFinish();
        }
    }

    /**
     * 回调下载取消
     */
    public void callBackCancelDownload() {
        if (null != mIDsOkhttpDownloadListener) {
            mIDsOkhttpDownloadListener.okCancelDownload();
        }
    }
}
