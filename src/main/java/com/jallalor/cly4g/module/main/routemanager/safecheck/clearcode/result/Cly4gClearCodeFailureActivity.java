/*
 * Shows the result of a fault-code clear in which some codes failed. A JSON list of ClearCodeBean
 * results comes in with the launching intent and is split by clear status into a failed list and a
 * cleared list, each shown in its own RecyclerView with counts. launch packs the JSON and a report
 * id as extras. onCreate binds views first, then initUI wires the title and clicks, then initData
 * parses and fills the lists. The report button hands a CheckRecord carrying the report id to
 * gotoCheckReport, which either shows a notice dialog or, after a phone-state permission check,
 * opens the self-diagnosis report.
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

public class Cly4gClearCodeFailureActivity extends Cly4gBaseMVPActivity<Cly4gClearCodePresenter> implements View.OnClickListener {
   /**
    * BindView fields are assigned directly by the companion _ViewBinding class in this package, so
    * they cannot be private, and they stay null until ButterKnife.bind runs in onCreate.
    */
   @BindView(R.id.layout_left)
    LinearLayout backLayout;
   @BindView(R.id.tv_top_title)
    TextView mtitleTV;
   @BindView(R.id.cly4g_fault_rv)
    RecyclerView mFaultRV;
   @BindView(R.id.cly4g_clearcode_success_rv)
    RecyclerView mSuccessRV;
   @BindView(R.id.cly4g_normal_number_tv)
    TextView mNormalNumberTV;
   @BindView(R.id.cly4g_fault_number_tv)
    TextView mFaultNumberTV;
   @BindView(R.id.all_clear_textview)//共清除3个故障码
    TextView mAllClearTV;
   @BindView(R.id.not_clear_textview)//3个故障码未能清除成功
    TextView mNotClearTV;
   @BindView(R.id.btn_report)
    RTextView mReportBtn;

    /**
     * Every parsed result, including statuses other than cleared or failed; after initData it is
     * empty rather than null.
     */
    private List<ClearCodeBean> mDataList ;
    /**
     * Items with clear status 3; the fault adapter holds this same list instance.
     */
    private List<ClearCodeBean> mFaultList ;
    /**
     * Items with clear status 2; the success adapter holds this same list instance.
     */
    private List<ClearCodeBean> mSuccessList ;
    private Cly4gClearCodeAdapter mFaultAdapter;
    private Cly4gClearCodeAdapter mSuccessAdapter;
    /**
     * Created only when the intent carries extras, and holds just the report id as its uuid.
     */
    private CheckRecord mCheckRecord ;
    /**
     * Starts empty and is replaced by the ReportId extra in initData.
     */
    private String mReportId = "";
    /**
     * The keys "ClearCodeResult" and "ReportId" must match those read back in initData;
     * clearCodeResult is expected to be a JSON array of ClearCodeBean.
     */
    public static void launch(Activity activity,  String clearCodeResult,String reportId) {
        Intent intent = new Intent(activity,Cly4gClearCodeFailureActivity.class);
        intent.putExtra("ClearCodeResult",clearCodeResult );
        intent.putExtra("ReportId",reportId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_clear_code_failure);

        // Binding must follow setContentView because the lookup searches the window's decor view,
        // and must precede initUI and initData, which use the bound fields.
        ButterKnife.bind(this);

        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        mtitleTV.setText("清除失败");
        backLayout.setOnClickListener(this);
        mReportBtn.setOnClickListener(this);
    }

    @Override
   protected void initData() {
        // Without extras, mDataList stays null and mCheckRecord is never created.
        if(getIntent().getExtras()!= null ){
            Bundle cly4gBundle =  getIntent().getExtras();
            mDataList = GsonUtils.fromListJson(cly4gBundle.getString("ClearCodeResult"),ClearCodeBean.class);
            mReportId = cly4gBundle.getString("ReportId");
            mCheckRecord = new CheckRecord();
            mCheckRecord.setUuid(mReportId);
        }

       mFaultList = new ArrayList<>();
       mSuccessList = new ArrayList<>();
       // A missing list becomes empty, so the loop is skipped and every count below reads zero.
       if(mDataList == null ){
           mDataList = new ArrayList<>();
       }
       for( int i= 0  ;i< mDataList.size();i++){
           ClearCodeBean clearCodeBean = mDataList.get(i);
           // Status 2 goes to the cleared list and 3 to the failed list; any other status lands in
           // neither. For example, statuses [2,3,3,1] give 1 cleared and 2 failed.
           if(clearCodeBean.getClearStatus() == 2){
               mSuccessList.add(clearCodeBean);//清除成功
           }else if(clearCodeBean.getClearStatus() == 3){//清除失败
               mFaultList.add(clearCodeBean);
           }
       }
       mFaultAdapter = new Cly4gClearCodeAdapter(this,mFaultList);
       mFaultRV.setLayoutManager(new LinearLayoutManager(this));
       mFaultRV.setItemAnimator(new DefaultItemAnimator());
       mFaultRV.setAdapter(mFaultAdapter);
       mFaultAdapter.notifyDataSetChanged();
       // Each count is a list size; two failed items show "2个系统".
       mFaultNumberTV.setText(mFaultList.size()+"个系统");


       mSuccessAdapter = new Cly4gClearCodeAdapter(this,mSuccessList);
       mSuccessRV.setLayoutManager(new LinearLayoutManager(this));
       mSuccessRV.setItemAnimator(new DefaultItemAnimator());
       mSuccessRV.setAdapter(mSuccessAdapter);
       mSuccessAdapter.notifyDataSetChanged();

       mNormalNumberTV.setText(mSuccessList.size()+"个系统");
       // The total is taken from the full parsed list, so statuses [2,3,3,1] show 4 here even
       // though the two lists hold 3 between them.
       mAllClearTV.setText("共清除"+mDataList.size()+"个故障码");
       mNotClearTV.setText(mFaultList.size()+"个故障码未能清除成功");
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
        // A uuid of "-1" shows a notice dialog instead of the report. Its left callback finishes
        // this screen and its right callback is empty.
        if(record.getUuid().equals("-1")){
            CommDialogHelper.builder()
                    .withNoticeWords("生成检测报告失败")
                    .withRightCallBack(() -> {

                    }).withLeftCallBack(() -> {
                finish();

            }).build().showDialog(this);
        }else {
            // READ_PHONE_STATE must be granted before the report screen opens; on denial only a
            // toast appears and this screen stays open.
            JBTPermissionUtils.checkPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, String[] deniedPermission) {
                    SelfDiagnosisReportActivity.launch(Cly4gClearCodeFailureActivity.this, 40013, record);
                }

                @Override
                public void onFailed(int requestCode, String[] deniedPermission) {
                    Toast.makeText(Cly4gClearCodeFailureActivity.this, getResources().getString(R.string.permiss_no_use), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



}
