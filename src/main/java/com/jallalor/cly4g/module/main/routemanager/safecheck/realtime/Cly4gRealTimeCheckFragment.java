/*
 * Shows the latest real-time check result for the stored vehicle as two lists, fault units and
 * normal units, each with a count. From the results the user can open a fault's detail page,
 * create a repair order or open the check records. On view creation it asks the presenter for a
 * cached result and then, if a vehicle is stored, for a live result; pull-to-refresh repeats the
 * live request. The presenter calls back `updateView`, which keeps the result in `mDtc`, and
 * `setRecord`, which supplies the record; the order button acts only once both are present.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.realtime;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallalor.bid.activity.mine.report.view.FaultReportActivity;
import com.jallalor.bid.activity.service.common.view.BidServiceHomeListActivity;
import com.jallalor.bid.activity.service.repair.BiddingPushActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.view.repair.SelectTypeBean;
import com.jallalor.cly.base.SpinnerFragment;
import com.jallalor.cly.model.OkHttpModel;
import com.jallalor.cly.module.main.safecheck.dtcdetail.DtcDetailFragment;
import com.jallalor.cly.sdk.bean.DtcDetails;
import com.jallalor.cly.sdk.bean.FAULTDTC;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly.utils.BindUtils;
import com.jallalor.cly.utils.DialogUtils;
import com.jallalor.cly4g.bean.Cly4gCarSystemList;
import com.jallalor.cly4g.bean.DetectLatestResult;
import com.jallalor.cly4g.bean.FaultCodesBean;
import com.jallalor.cly4g.bean.FaultUnitsBean;
import com.jallalor.cly4g.bean.Tcp768Data;
import com.jallalor.cly4g.bean.TcpDtcListData;
import com.jallalor.cly4g.module.main.routemanager.safecheck.dtcdetail.Cly4gDtcDetailFragment;
import com.jallalor.cly4g.module.main.routemanager.safecheck.realtime.adapter.Cly4gDtcAdapter;
import com.jallalor.common.utils.DateUtils;
import com.jallalor.msc.R;
import com.jallalor.ui.pullrefreshandload.PullToRefreshLayout;
import com.jallalor.ui.wheelpicker.picker.DateLastPicker;

import java.util.HashMap;
import java.util.List;

public class Cly4gRealTimeCheckFragment
        extends SpinnerFragment<ICly4gRealTimeCheckContract.IPresenter>
        implements ICly4gRealTimeCheckContract.IView, View.OnClickListener {

    public static final int REQ_CARMODELBIND = 1;

    private TextView mTextViewFault;
    private ListView mListViewFault;
    private ListView mListViewOk;
    private Cly4gDtcAdapter mAdapterOk;
    private Cly4gDtcAdapter mAdapterFault;
    /**
     * Vehicle read once from shared storage in `onCreateView`; while it is null, neither the
     * initial load nor a refresh sends a request.
     */
    private VehicleListBean mVehicleListBean;
    private LinearLayout mLinearCheckDate;
    private TextView mTextViewDate;
    private PullToRefreshLayout mPrl;
    private TextView mTextViewOk;
    private Cly4gDtcAdapter mAdapterUncheck;
    private ListView mListViewTodayUncheck;
    private TextView mTextViewUncheck;

    /**
     * Filled by the generated binding class, not by `initView`; note it uses the `msc` R while the
     * layout ids come from the check module's R.
     */
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    /**
     * 创建订单按钮
     */
    private Button tvCreateOrder;

    /**
     * Last result given to `updateView`, possibly null; `gotoRepair` builds the order text from
     * it, so a click before any result does nothing.
     */
    private DetectLatestResult mDtc;
    private FAULTDTC mFaultDtc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(com.jallalor.dcar.check.R.layout.cly_4g_mvpfragment_realcheck, container, false);
        // Read before `initView` and kept; a vehicle changed elsewhere is not seen until the view
        // is recreated.
        mVehicleListBean = SharedFileUtils.getVehicleMessage();
        initView(inflate);
        return inflate;
    }

    @Override
    public ICly4gRealTimeCheckContract.IPresenter providerPresenter() {
        return new Cly4gRealTimeCheckPresenter(OkHttpModel.getInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Today's date is still written to the hidden view because `showDatePicker` uses its text
        // as the initial value.
        mTextViewDate.setText(DateUtils.getDate());
        //屏蔽选择日期功能
        mTextViewDate.setVisibility(View.GONE);
        mAdapterOk = new Cly4gDtcAdapter(getContext());
        mAdapterFault = new Cly4gDtcAdapter(getContext());
        mAdapterUncheck = new Cly4gDtcAdapter(getContext());
        mListViewOk.setAdapter(mAdapterOk);
        mListViewFault.setAdapter(mAdapterFault);
        mListViewTodayUncheck.setAdapter(mAdapterUncheck);
        mListViewFault.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the fault adapter only ever receives `listFault` in
                // `updateView`.
                FaultUnitsBean item = (FaultUnitsBean) mAdapterFault.getItem(position);
                // Repackages the tapped unit as a `Tcp768Data` and passes it to
                // `Cly4gDtcDetailFragment` under the key "dtc".
                Tcp768Data tcp768Data = new Tcp768Data();
                tcp768Data.setSystemName(item.getSystemName());
                tcp768Data.setDtcList(item.getFaultCodes());
                // Guards against a null or empty code list; each code gets the time of the tap,
                // not the detection time.
                if (tcp768Data.getDtcList() != null && tcp768Data.getDtcList().size() != 0) {
                    for (TcpDtcListData dtcListBean : tcp768Data.getDtcList()) {
                        dtcListBean.setTime(DateUtils.stampToDate(System.currentTimeMillis()));
                    }
                }
                // 跳转到详情页
                HashMap<String, Object> map = new HashMap<>();
                map.put("dtc", tcp768Data);
                Cly4gDtcDetailFragment fragment = new Cly4gDtcDetailFragment();
                pushView(fragment, map);
            }
        });
        // Requested before the live call below, so an earlier result can be shown while the live
        // one is pending.
        getIPresenter().getCache();

        mPrl.setRefreshResultDelay(0);
        mPrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The indicator is closed at once; the request's reply is not awaited here and
                // arrives through the presenter's callbacks.
                pullToRefreshLayout.refreshFinish(0);
                if (mVehicleListBean != null) {
                    // Same arguments as the initial load; the view lifecycle owner is passed, not
                    // the fragment itself.
                    getIPresenter().getRealDtc(mVehicleListBean.getSn(), SharedFileUtils.getInstance(activity).getDiagCheckTime(), mVehicleListBean.getCarSequence(), getViewLifecycleOwner());
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        // Initial live load, skipped when no vehicle is stored.
        if (mVehicleListBean != null) {
            getIPresenter().getRealDtc(mVehicleListBean.getSn(), SharedFileUtils.getInstance(activity).getDiagCheckTime(), mVehicleListBean.getCarSequence(), getViewLifecycleOwner());
        }


    }

    /**
     * Must run before `onViewCreated`, which uses these fields; `onCreateView` calls it right
     * after inflating.
     */
    public void initView(View view) {
        mListViewFault = view.findViewById(com.jallalor.dcar.check.R.id.listView_today_fault);
        mListViewOk = view.findViewById(com.jallalor.dcar.check.R.id.listView_today_ok);
        mTextViewFault = view.findViewById(com.jallalor.dcar.check.R.id.textView_today_fault);
        mTextViewDate = view.findViewById(com.jallalor.dcar.check.R.id.textView_date);
        mTextViewOk = view.findViewById(com.jallalor.dcar.check.R.id.textView_today_ok);
        mTextViewUncheck = view.findViewById(com.jallalor.dcar.check.R.id.textView_today_uncheck);
        mListViewTodayUncheck = view.findViewById(com.jallalor.dcar.check.R.id.listView_today_uncheck);
        mLinearCheckDate = view.findViewById(com.jallalor.dcar.check.R.id.linear_check_date);
        // The listener is set but `onClick` only reacts to the order button's id, so taps here
        // have no effect.
        mLinearCheckDate.setOnClickListener(this);
        //屏蔽选择日期功能
        mLinearCheckDate.setVisibility(View.GONE);
        mPrl = view.findViewById(com.jallalor.dcar.check.R.id.prl);
        // 创建订单按钮
        tvCreateOrder = view.findViewById(com.jallalor.dcar.check.R.id.tvCreateOrderReal);
        tvCreateOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Needs both the order button and a record from `setRecord`; otherwise the click is
        // ignored.
        if (v.getId() == com.jallalor.dcar.check.R.id.tvCreateOrderReal && getRecord() != null) {
            gotoRepair(getRecord());
        }
    }

    @Override
    public void showDatePicker() {
        // The picker starts from the shown date; confirming re-requests with the stored diagnostic
        // check time.
        DialogUtils.showDateLastPickerTime(activity, mTextViewDate.getText().toString(), 0, new DateLastPicker.OnDatePickerBack() {
            @Override
            public void datePickerSure(String s) {
                if (mVehicleListBean != null) {
                    getIPresenter().getRealDtc(mVehicleListBean.getSn(), SharedFileUtils.getInstance(activity).getDiagCheckTime(), mVehicleListBean.getCarSequence(), getViewLifecycleOwner());
                }
            }
        });
    }

    @Override
    public void updateView(DetectLatestResult dtc) {
        mDtc = dtc;
        if (null != dtc) {
            List<FaultUnitsBean> listFault = dtc.getFaultUnits();
            if (listFault == null || listFault.size() == 0) {
                // 隐藏“创建订单”按钮
                tvCreateOrder.setVisibility(View.GONE);
            } else {
                // 显示“创建订单”按钮
                tvCreateOrder.setVisibility(View.VISIBLE);
            }
            List<FaultUnitsBean> listOk = dtc.getNormalUnits();
            // Only the normal-unit adapter receives the detection time.
            mAdapterOk.setDetectedTime(dtc.getDetectedTime());
            mAdapterOk.setDatas(listOk);
            mAdapterOk.notifyDataSetChanged();
            // A null list counts as 0, so the labels are always set.
            mTextViewOk.setText(String.format("%s", listOk != null ? listOk.size() : 0));
            mTextViewFault.setText(String.format("%s", listFault != null ? listFault.size() : 0));
            mAdapterFault.setDatas(listFault);
            mAdapterFault.notifyDataSetChanged();

            // Returns to the top so the newly loaded lists are shown from the start.
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public CharSequence getTitle() {
        return "安全检测";
    }

    private CheckRecord checkRecord;

    @Override
    public void setRecord(CheckRecord record) {
        checkRecord = record;
    }

    @Override
    public CheckRecord getRecord() {
        return checkRecord;
    }

    @Override
    public void gotoRepair(CheckRecord record) {
        // No-op unless the last result has at least one fault unit.
        if (mDtc != null && (mDtc.getFaultUnits() != null && mDtc.getFaultUnits().size() != 0)) {
            StringBuilder content = new StringBuilder();
            for (FaultUnitsBean bean : mDtc.getFaultUnits()) {
                content.append("故障系统：").append(bean.getSystemName()).append("\n");
                // Each unit adds one system line, then a code line and a description line for
                // every code in it.
                for (FaultCodesBean dtcListBean : bean.getFaultCodes()) {
                    content.append("故障码：" + dtcListBean.getFaultCode())
                            .append("\n故障解析：" + dtcListBean.getDescription().replace("\\n", "\n") + "\n");
                }
            }
            SelectTypeBean typeBean = new SelectTypeBean();
            typeBean.setTypeName(activity.getString(com.jallalor.dcar.check.R.string.bid_repair), activity);
            // The record and the assembled fault text are passed together with type value 1.
            BiddingPushActivity.launch(activity, typeBean, 1,
                    content.toString(), record);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to `BindUtils.handleResult` after the default handling.
        BindUtils.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void gotoDtcDetail(DtcDetails dtcDetails) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dtc", dtcDetails);
        pushView(new DtcDetailFragment(), map);
    }

    @Override
    public void gotoBiddingRecord() {
        // Launched with the fixed values "-1" and 100.
        BidServiceHomeListActivity.launch(activity, "-1",
                100);
    }

    /**
     * This and the four callbacks below are required by the view contract and do nothing on this
     * screen.
     */
    @Override
    public void connectCarSuccess() {

    }

    @Override
    public void connectCarFailed(String msg) {

    }

    @Override
    public void getCarSystemListSuccess(List<Cly4gCarSystemList> mSourceData) {

    }

    @Override
    public void getCarSystemListFailed(String msg) {

    }

    @Override
    public void connectCarDelay() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.jallalor.dcar.check.R.menu.safecheckrecord, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the check-record item is handled here; all others go to the default handling.
        if (item.getItemId() != com.jallalor.dcar.check.R.id.checkrecord) {
            return super.onOptionsItemSelected(item);
        }
        // The vehicle is read fresh from storage, and the record screen opens only in the success
        // callback.
        BindUtils.assertNewSn(this, SharedFileUtils.getVehicleMessage(), true, new BindUtils.OnAssertSuccessListener() {
            @Override
            public void onAssertSuccess() {
                VehicleListBean vehicleListBean = SharedFileUtils.getVehicleMessage();
                // An empty VIN is passed when no vehicle is stored.
                String vin = "";
                if (vehicleListBean != null) {
                    vin = vehicleListBean.getVin();
                }
                FaultReportActivity.launch(getActivity(), 5, vin, "检测记录");
            }
        });
        return true;
    }

}
