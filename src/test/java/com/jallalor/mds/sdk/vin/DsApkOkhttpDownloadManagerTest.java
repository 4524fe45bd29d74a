package com.jallalor.mds.sdk.vin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.jallalor.cly.base.JBTApplication;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;
import com.jallalor.standin.MdsDeviceArea;
import com.jallalor.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DsApkOkhttpDownloadManagerTest {
    private MdsDeviceArea area;
    private SharedFileUtils settings;
    /**
     * Copy-on-write, because the listener may add events from another thread while the test reads
     * them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Progress is not recorded, so `events` holds only error, finish and cancel.
     */
    private final IDsOkhttpDownloadListener listener = new IDsOkhttpDownloadListener() {
        @Override
        public void okApkDownloadProgress(Progress progress, int state) {
        }

        @Override
        public void okApkDownloadError(Progress progress, Throwable throwable) {
            events.add("error " + throwable.getMessage());
        }

        @Override
        public void okApkDownloadFinish() {
            events.add("finish");
        }

        @Override
        public void okCancelDownload() {
            events.add("cancel");
        }
    };
    /**
     * Each `getLifecycle` call sets the lifecycle to RESUMED, so anything observing the owner sees
     * it active.
     */
    private final LifecycleOwner owner = new LifecycleOwner() {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
            return registry;
        }
    };

    @Before
    public void setUp() {
        area = StandInServer.start().area(MdsDeviceArea.class);
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the SDK is initialised and the download starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JBTApplication.getInstance().delayInitSdk();
        settings = new SharedFileUtils(app);
        // "first block " and "second block" are 12 bytes each, matching the sizes 12 and the total
        // 24 in the second test.
        area.apkBlocks.add("first block ".getBytes());
        area.apkBlocks.add("second block".getBytes());
    }

    /** Runs the main looper and its clock on until an event came. */
    private void awaitEvents(int count) {
        // Each poll advances 100 ms before counting the events.
        AppHost.waitFor(() -> {
            AppHost.runFor(100);
            return events.size() >= count;
        });
    }

    @Test
    public void aBlockWhoseMd5IsWrongFailsTheMergeAndCancelsTheDownload() {
        // No newer version: nothing to download.
        DsApkOkhttpDownloadManager.getInstance().checkApkUpdate(RuntimeEnvironment.getApplication(), owner, settings, listener);
        // Event 0 comes from the first call. The second call, with version 2 and block 1
        // corrupted, adds error then cancel as events 1 and 2.
        awaitEvents(1);
        assertEquals("finish", events.get(0));
        area.apkVersion = 2;
        area.corruptBlock = 1;
        DsApkOkhttpDownloadManager.getInstance().checkApkUpdate(RuntimeEnvironment.getApplication(), owner, settings, listener);
        awaitEvents(3);
        assertEquals("error 文件合并失败,请重新下载", events.get(1));
        assertEquals("cancel", events.get(2));
        // After the failure, the scan APK directory no longer exists and nothing is downloading.
        assertFalse(new File(WorkPath.mScanApkDirPath).exists());
        assertFalse(DsApkOkhttpDownloadManager.getInstance().isDownloading());
    }

    @Test
    public void theMergedFileIsCheckedByItsOwnMd5() {
        // Each part's verify value is the real MD5 of its block, so the blocks themselves pass.
        // Only the whole-file check can fail.
        String parts = "[{\"index\":0,\"url\":\"http://platform.example/ds/apk/part?index=0\",\"size\":12,\"verifyValue\":\""
                + MdsDeviceArea.md5(area.apkBlocks.get(0)) + "\"},{\"index\":1,\"url\":\"http://platform.example/ds/apk/part?index=1\",\"size\":12,\"verifyValue\":\""
                + MdsDeviceArea.md5(area.apkBlocks.get(1)) + "\"}]";
        // MD5 of both blocks joined in index order, which is what a correct merge produces.
        String whole = MdsDeviceArea.md5("first block second block".getBytes());
        String info = "{\"version\":2,\"name\":\"IMS_SCAN.apk\",\"size\":24,\"partCount\":2,\"clientPartInfoList\":" + parts + ",\"verifyValue\":\"";
        // The first start gets a whole-file verify value that is not the merged file's MD5, so the
        // merge fails.
        DsApkOkhttpDownloadManager.getInstance().startDownload(GsonUtils.fromJson(info + "00000000000000000000000000000000\"}", ApkUpdateInfo.class), settings, listener);
        awaitEvents(1);
        assertEquals("error 文件合并失败,请重新下载", events.get(0));
        events.clear();
        DsApkOkhttpDownloadManager.getInstance().startDownload(GsonUtils.fromJson(info + whole + "\"}", ApkUpdateInfo.class), settings, listener);
        awaitEvents(1);
        assertEquals("finish", events.get(0));
        // The file at `mDsApkFilePath` has the expected whole-file MD5.
        assertEquals(whole, MD5Utils.getMd5Hex(WorkPath.mDsApkFilePath));

        // Its blocks are kept as finished: a new start merges them again.
        events.clear();
        DsApkOkhttpDownloadManager.getInstance().startDownload(GsonUtils.fromJson(info + whole + "\"}", ApkUpdateInfo.class), settings, listener);
        awaitEvents(1);
        assertEquals("finish", events.get(0));
    }
}
