/*
 * Runs an automatic scan of the plugged-in car and draws the systems and trouble codes it finds.
 * The activity is the callback for AutoScanManager and for both presenters, so every result
 * arrives through the overridden methods below. mResult holds the last result of a real scan:
 * showResult draws from it, and clearing and re-reading act on its systems. mClearing marks that
 * the next scanFinish comes from a clear, so the stored result and the scan-time record are kept.
 * mPaused follows the pause button and the manager's own pauses.
 */
package com.jallalor.cbb.activity.scanProgress;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.cbb.db.CbbScanTimeDbUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.common.db.dao.city.CbbScanTimeBean;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.manager.AutoScanManager;
import com.jallalor.mds.sdk.scan.manager.IAutoScanManagerCallback;
import com.jallalor.mds.sdk.scan.presenter.ActivateVehiclePresenter;
import com.jallalor.mds.sdk.scan.presenter.ExitAndReadDtcPresenter;
import com.jallalor.mds.sdk.scan.presenter.IActivateVehicleCallback;
import com.jallalor.mds.sdk.scan.presenter.IExitAndReadDtcCallback;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The scan of the car the box is plugged into (StartScanActivity opens it with the car, the box and
 * the car's brand and country): reads its VIN, matches and filters its paths and reads every system
 * through AutoScanManager, showing the progress and then the systems with their trouble codes; the
 * scan can be paused and resumed; the codes can be cleared (all, or a system's by tapping it) and
 * read again.
 */
public class ScanProgressActivity extends AppCompatActivity implements IAutoScanManagerCallback, IActivateVehicleCallback,
        IExitAndReadDtcCallback, View.OnClickListener {
    /**
     * Passed as the flavor to the scan manager and to both presenters, so all three are built with
     * the same value.
     */
    private static final String FLAVOR = "IMS_BID";
    private TextView mTvProgress;
    private TextView mTvVehicle;
    private Button mBtnPause;
    private Button mBtnClear;
    private Button mBtnRead;
    private LinearLayout mLayoutResult;
    private AutoScanManager mScanManager;
    private ActivateVehiclePresenter mClearPresenter;
    private ExitAndReadDtcPresenter mReadDtcPresenter;
    private VehicleListBean mVehicle;
    /**
     * Set only by a scanFinish that is not the end of a clear, so a clear's result never replaces
     * the scan that is shown.
     */
    private ScanResult mResult;
    /**
     * Set by the button and also by scanOnPause, so the button label and scanFinish agree on
     * whether the scan is paused.
     */
    private boolean mPaused;
    /**
     * Set just before each clear call and reset in scanFinish or chooseCarBrand; while it is set,
     * scanFinish neither stores the result nor records a scan time.
     */
    private boolean mClearing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_progress);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.mds_scan_title);
        findViewById(R.id.layout_left).setOnClickListener(v -> finish());
        mTvProgress = findViewById(R.id.tv_scan_progress);
        mTvVehicle = findViewById(R.id.tv_scan_vehicle);
        mBtnPause = findViewById(R.id.btn_scan_pause);
        mBtnClear = findViewById(R.id.btn_clear_dtc);
        mBtnRead = findViewById(R.id.btn_read_dtc);
        mLayoutResult = findViewById(R.id.layout_scan_result);
        mBtnPause.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mBtnRead.setOnClickListener(this);
        // May be null when the extra is absent; scanFinish then records no scan time.
        mVehicle = (VehicleListBean) getIntent().getSerializableExtra("VehicleInfo");

        SharedFileUtils sharedFileUtils = new SharedFileUtils(this);
        // The activity is passed both as the context and as the callback that receives progress,
        // pause, finish and error events.
        mScanManager = new AutoScanManager(this, FLAVOR, new DiagnoseLogManager(), sharedFileUtils, this, false);
        // Country and brand come from the same intent and are set before autoScan() is called.
        mScanManager.setManualCountry(getIntent().getStringExtra("carCountryEN"));
        mScanManager.setManualBrand(getIntent().getStringExtra("carBrandEN"));
        mClearPresenter = new ActivateVehiclePresenter(this, this, FLAVOR, sharedFileUtils, false);
        mReadDtcPresenter = new ExitAndReadDtcPresenter(this, FLAVOR, this, false);
        // The scan starts as soon as the screen is created; nothing more happens here until the
        // callbacks fire.
        mScanManager.autoScan();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnPause) {
            // The flag is flipped first, so the label shows what the next tap will do: once
            // paused, the button reads resume.
            mPaused = !mPaused;
            mBtnPause.setText(mPaused ? R.string.mds_scan_resume : R.string.mds_scan_pause);
            if (mPaused) {
                mScanManager.setScanOnPause();
            } else {
                mScanManager.setScanOnResume();
            }
        } else if (v == mBtnClear) {
            // Set before the call so the scanFinish that follows the clear keeps the stored
            // result.
            mClearing = true;
            mClearPresenter.clearAllDtc(mResult.getActivateInfoList());
        } else if (v == mBtnRead) {
            mReadDtcPresenter.readDtc();
        }
    }

    @Override
    public void scanProgress(String message, ScanResult result, int currentSystem, int systemNum) {
        // With message "Reading", currentSystem 3 and systemNum 12 the text is "Reading (3/12)";
        // when systemNum is 0 only the message is shown.
        mTvProgress.setText(systemNum > 0 ? message + " (" + currentSystem + "/" + systemNum + ")" : message);
    }

    @Override
    public void scanFinish(ScanResult result) {
        // This finish ends a clear: the flag is reset, and the stored result and scan record are
        // left as they are.
        if (mClearing) {
            mClearing = false;
        } else {
            mResult = result;
            ScanConfig.mNormalScanResult = result;
            if (mVehicle != null) {
                CbbScanTimeBean time = new CbbScanTimeBean();
                time.setCarSeq(mVehicle.getCarSequence());
                // The time is stored as minute-precision text under the car's sequence; the insert
                // replaces the car's earlier row, so only its latest scan is kept.
                time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                CbbScanTimeDbUtils.getInstance().insert(time);
            }
        }
        // If the scan is paused when it finishes, the pause button stays and the text says paused;
        // otherwise pause is hidden and clear and read are offered.
        if (mPaused) {
            mTvProgress.setText(R.string.mds_scan_paused);
        } else {
            mBtnPause.setVisibility(View.GONE);
            mBtnClear.setVisibility(View.VISIBLE);
            mBtnRead.setVisibility(View.VISIBLE);
        }
        // Redrawn after a clear as well, from the stored result.
        showResult();
    }

    private void showResult() {
        // A null list counts as empty, so the header shows 0 systems and no rows are added.
        List<ActivateInfo> systems = mResult.getActivateInfoList() == null ? new ArrayList<>() : mResult.getActivateInfoList();
        mTvVehicle.setText(getString(R.string.mds_scan_vehicle, mResult.getVinCode(), mResult.getCountry(), mResult.getBrand(), systems.size()));
        // Old rows are removed so that redraws after a clear or a read replace the list instead of
        // adding to it.
        mLayoutResult.removeAllViews();
        for (int i = 0; i < systems.size(); i++) {
            ActivateInfo system = systems.get(i);
            List<DtcInfo> dtcs = system.getDtcInfoList() == null ? new ArrayList<>() : system.getDtcInfoList();
            // Each row has a header with the caption and the code count, then one line per code in
            // the form "code description".
            StringBuilder text = new StringBuilder(getString(R.string.mds_scan_system, system.getCaption(), dtcs.size()));
            for (DtcInfo dtc : dtcs) {
                text.append('\n').append(dtc.getCode()).append(' ').append(dtc.getDescription());
            }
            TextView row = new TextView(this);
            row.setText(text);
            row.setPadding(0, 12, 0, 12);
            // The loop index is copied into an effectively final local so the click lambda can
            // capture it.
            int index = i;
            row.setOnClickListener(v -> {
                mClearing = true;
                // The whole list and the tapped position are passed, so the presenter clears only
                // that system.
                mClearPresenter.clearOneDtc(systems, index);
            });
            mLayoutResult.addView(row);
        }
    }

    @Override
    public void scanErrorMessage(String message) {
        mTvProgress.setText(message);
        mBtnPause.setVisibility(View.GONE);
    }

    @Override
    public void scanOnPause(ScanResult result) {
        mTvProgress.setText(R.string.mds_scan_paused);
        mPaused = true;
        mBtnPause.setText(R.string.mds_scan_resume);
    }

    @Override
    public void showScanDialog(UIShowData uiShowData, int task) {
        // Any dialog the manager asks for is handled as a pause, and no dialog is shown; the null
        // argument is never read by scanOnPause.
        scanOnPause(null);
    }

    @Override
    public void autoScanActivateOBDEcu(UIShowData uiShowData) {
    }

    @Override
    public void activateOBDEcu(UIShowData uiShowData) {
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        // No match is chosen on this screen: it shows a prompt and hides pause.
        mTvProgress.setText(R.string.mds_scan_choose_vehicle);
        mBtnPause.setVisibility(View.GONE);
    }

    /** Clearing found no system with codes. */
    @Override
    public void chooseCarBrand(String vin, String country, String brand) {
        // Reset here as well as in scanFinish, so a later real scan is stored.
        mClearing = false;
        mTvProgress.setText(R.string.mds_scan_no_dtc);
    }

    @Override
    public void ReadDtcFinish(ArrayList<ActivateInfo> activateInfoList) {
        // Codes are merged by VCI: each stored system takes the codes of the read system with an
        // equal VCI, stored systems with no match keep their old codes, and read systems with no
        // match are dropped.
        for (ActivateInfo read : activateInfoList) {
            for (ActivateInfo system : mResult.getActivateInfoList()) {
                if (read.getVci().equals(system.getVci())) {
                    system.setDtcInfoList(read.getDtcInfoList());
                }
            }
        }
        showResult();
    }

    @Override
    public void ReadDtcFailed() {
        // The stored result and the rows are left unchanged.
        mTvProgress.setText(R.string.mds_scan_read_dtc_fail);
    }
}
