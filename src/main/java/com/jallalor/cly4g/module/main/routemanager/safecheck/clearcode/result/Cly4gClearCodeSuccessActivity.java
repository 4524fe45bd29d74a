/*
 * Shows the result of a fault-code clear in which every parsed result is listed in one
 * RecyclerView, whatever its clear status. launch packs a JSON list of ClearCodeBean and a report
 * id as extras. onCreate binds views, sets the title and clicks, then parses the extras and fills
 * the list and counts. The report button hands a CheckRecord carrying the report id to
 * gotoCheckReport, which shows a notice dialog for a uuid of "-1" and otherwise opens the
 * self-diagnosis report after a phone-state permission check.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.result;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallalor.bid.activity.set.view.SelfDiagnosisReportActivity;
import com.jallalor.bid.dialog.CommDialogHelper;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.ClearCodeBean;
import com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.Cly4gClearCodeAdapter;
import com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.Cly4gClearCodePresenter;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.dcar.check.R;
import com.jallalor.permissionutils.JBTPermissionUtils;
import com.jallalor.permissionutils.listener.PermissionListener;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: Cly4gClearCodeSuccessActivity
 * @Description:  清除故障码-成功页面
 */
public class Cly4gClearCodeSuccessActivity extends Cly4gBaseMVPActivity<Cly4gClearCodePresenter> implements View.OnClickListener {
   /**
    * BindView fields are assigned directly by the companion _ViewBinding class, so they cannot be
    * private, and they are null before ButterKnife.bind runs.
    */
   @BindView(R.id.layout_left)
    LinearLayout backLayout;
   @BindView(R.id.tv_top_title)
    TextView mtitleTV;
   @BindView(R.id.cly4g_clearcode_success_rv)
    RecyclerView mSuccessRV;
   @BindView(R.id.cly4g_normal_number_tv)
    TextView mNormalNumberTV;
   @BindView(R.id.all_clear_textview)//共清除3个故障码
    TextView mAllClearTV;
   @BindView(R.id.btn_report)
    RTextView mReportBtn;

    private Cly4gClearCodeAdapter mAdapter;
    /**
     * The adapter holds this same list instance; after initData it is empty rather than null.
     */
    private List<ClearCodeBean> mDataList ;
    /**
     * Created only when the intent carries extras, with the report id as its uuid.
     */
    private CheckRecord mCheckRecord ;
    private String mReportId = "";
    /**
     * The keys "ClearCodeResult" and "ReportId" must match those read in initData.
     */
    public static void launch(Activity activity,  String clearCodeResult,String reportId) {
        Intent intent = new Intent(activity,Cly4gClearCodeSuccessActivity.class);
        intent.putExtra("ClearCodeResult",clearCodeResult );
        intent.putExtra("ReportId",reportId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_clear_code_success);

        // Must follow setContentView, since the binding searches the decor view, and must precede
        // initUI and initData.
        ButterKnife.bind(this);

        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        mtitleTV.setText("清除成功");
        backLayout.setOnClickListener(this);
        mReportBtn.setOnClickListener(this);
    }

    @Override
   protected void initData() {
        // Without extras, mDataList stays null here and mCheckRecord is never created.
        if(getIntent().getExtras()!= null ){
            Bundle cly4gBundle =  getIntent().getExtras();
            mDataList = GsonUtils.fromListJson(cly4gBundle.getString("ClearCodeResult"),ClearCodeBean.class);
            mReportId = cly4gBundle.getString("ReportId");
            mCheckRecord=new CheckRecord();
            mCheckRecord.setUuid(mReportId);
        }

       // A missing list becomes empty, so both counts read zero.
       if(mDataList == null ){
           mDataList = new ArrayList<>();
       }
       // Unlike the failure screen, no filtering by clear status happens, so every parsed item is
       // shown.
       mAdapter = new Cly4gClearCodeAdapter(this,mDataList);
       mSuccessRV.setLayoutManager(new LinearLayoutManager(this));
       mSuccessRV.setItemAnimator(new DefaultItemAnimator());
       mSuccessRV.setAdapter(mAdapter);
       mAdapter.notifyDataSetChanged();
       // Both texts use the same size; three items show "3个系统" and "共清除3个故障码".
       mNormalNumberTV.setText(mDataList.size()+"个系统");
       mAllClearTV.setText("共清除"+mDataList.size()+"个故障码");
   }


    @Override
    protected Cly4gClearCodePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // The back layout closes this screen and the report button opens the report; other ids are
        // ignored.
        switch (view.getId()){
            case R.id.btn_report:
                gotoCheckReport(mCheckRecord);
                break;

            case R.id.layout_left:
                finish();
                break;

            default:
                break;
        };
    }

    public void gotoCheckReport(CheckRecord  record) {
        // For a uuid of "-1" a notice dialog replaces the report. Its left callback finishes this
        // screen and its right callback is empty.
        if(record.getUuid().equals("-1")){
            CommDialogHelper.builder()
                    .withNoticeWords("生成检测报告失败")
                    .withRightCallBack(() -> {

                    }).withLeftCallBack(() -> {
                finish();

            }).build().showDialog(this);
        }else {
            // On denial of READ_PHONE_STATE only a toast is shown and this screen stays open.
            JBTPermissionUtils.checkPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, String[] deniedPermission) {
                    SelfDiagnosisReportActivity.launch(Cly4gClearCodeSuccessActivity.this, 40013, record);
                }

                @Override
                public void onFailed(int requestCode, String[] deniedPermission) {
                    Toast.makeText(Cly4gClearCodeSuccessActivity.this, getResources().getString(R.string.permiss_no_use), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



}
