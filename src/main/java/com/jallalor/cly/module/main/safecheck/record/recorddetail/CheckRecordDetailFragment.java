/*
 * Shows one saved vehicle check report and can share it or start a repair bid from it.
 * onCreateView reads the record, flags and view choice from the fragment arguments and then wires
 * the bid button in initView. onViewCreated then uses the chosen set of the record's data to fill
 * the fault and normal system lists, their labels, the score, the summary line, the plate, model
 * and time. The share menu item runs share(CheckRecord) as an Rx chain that reports failure with a
 * toast. onViewCreated reads mRecord directly, so the arguments must carry a "record".
 */
package com.jallalor.cly.module.main.safecheck.record.recorddetail;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jallalor.bid.activity.service.repair.BiddingPushActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.view.repair.SelectTypeBean;
import com.jallalor.cly.adapter.FaultExpandAdapter;
import com.jallalor.cly.base.BaseFragment;
import com.jallalor.cly.model.OkHttpModel;
import com.jallalor.cly.sdk.ClySDK;
import com.jallalor.cly.sdk.bean.FaultcodeTranslation;
import com.jallalor.cly.sdk.bean.SystemBean;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly.subscriber.HttpSubscriber;
import com.jallalor.cly.utils.ShareUtils;
import com.jallalor.core.rxjava.RxUtils;
import com.jallalor.dcar.check.R;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CheckRecordDetailFragment extends BaseFragment<ICheckRecordDetailContract.IPresenter> implements ICheckRecordDetailContract.IView {
    /**
     * Selects which getters of the record onViewCreated reads: the plain fault/normal systems and
     * DTC count, or their "Order" variants.
     */
    public static final int DETAIL_NORMAL = 1000;
    public static final int DETAIL_ORDER = 1001;
    private ExpandableListView mFaultListView;
    private ExpandableListView mNormalListView;
    private TextView mTextViewNormalLabel;
    private TextView mTextViewFaultLabel;
    private TextView tv_ReportInfo;
    private TextView tvReportResult;
    private TextView tvReportUnit;
    private TextView tvCarNum;
    private TextView tvCarType;
    private TextView tvCheckNewTime;
    private FaultExpandAdapter mFaultAdapter;
    private FaultExpandAdapter mNormalAdapter;
    private VehicleListBean vehicleListBean;

    private Button mBtnBidding;

    /**
     * Both flags come from the arguments and stay false when a key is missing, hiding the bid
     * button and the share menu.
     */
    private boolean showBidding = false;
    private boolean isShowShare = false;
    private CheckRecord mRecord;
    /**
     * getInt returns 0 for a missing "fromSwitch" key and overwrites this default, so neither
     * branch in onViewCreated matches. Both lists then stay null and every count shown is 0.
     */
    private int fromSwitch = DETAIL_NORMAL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached, so the container returned here is added by the
        // fragment machinery.
        View view = inflater.inflate(R.layout.mvpfragment_checkrecord_detatil, null, false);
        try {
            // Reset before reading so a failed read of the arguments cannot leave the button
            // enabled.
            showBidding = false;
            mRecord = (CheckRecord) getArguments().getSerializable("record");
            vehicleListBean = (VehicleListBean) getArguments().getSerializable("vehicleListBean");
            showBidding = getArguments().getBoolean("ShowBidding");
            isShowShare = getArguments().getBoolean("ShowShare");
            fromSwitch = getArguments().getInt("fromSwitch");

            // The stored vehicle replaces the one passed in the arguments
            vehicleListBean = SharedFileUtils.getVehicleMessage();
        } catch (Exception e) {
            // Any failure, such as absent arguments, leaves the fields already set and the rest at
            // their defaults, and the view is still built.
            e.printStackTrace();
        }
        initView(view);
        return view;
    }

    @Override
    public ICheckRecordDetailContract.IPresenter providerPresenter() {
        // The presenter is built on the shared OkHttpModel instance.
        return new CheckRecordDetailPresenter(OkHttpModel.getInstance());
    }

    private void initView(View view) {
        tvCheckNewTime = view.findViewById(R.id.tvCheckNewTime);
        tvReportResult = view.findViewById(R.id.tvReportResult);
        tvCarNum = view.findViewById(R.id.tvCarNum);
        tvCarType = view.findViewById(R.id.tvCarType);
        tvReportUnit = view.findViewById(R.id.tvReportUnit);
        tv_ReportInfo = view.findViewById(R.id.textReportInfo);
        mFaultListView = view.findViewById(R.id.expand_fault);
        mNormalListView = view.findViewById(R.id.expand_normal);
        mTextViewNormalLabel = view.findViewById(R.id.tv_normallabel);
        mTextViewFaultLabel = view.findViewById(R.id.tv_faultlabel);
        mBtnBidding = view.findViewById(R.id.btnBidding);
        // The button shows only when bidding was requested and the record has at least one fault
        // system. Because of the short-circuit, mRecord is only read when showBidding is true.
        if (showBidding && mRecord.getFaultSystemsCount() > 0) {
            mBtnBidding.setVisibility(View.VISIBLE);

            mBtnBidding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the bid description: one line per fault system name, then for each of
                    // its codes a code line and an explanation line. Two-character "\n" sequences
                    // in the explanation text become real line breaks.
                    StringBuilder sb = new StringBuilder();
                    for (SystemBean bean : mRecord.getFaultSystems()) {
                        sb.append("故障系统：").append(bean.getSYSTEMNAME() + "\n");
                        for (FaultcodeTranslation faultcodeTranslation : bean.getFaultcodeTranslations()) {
                            sb.append("故障码：").append(faultcodeTranslation.getFAULTCODE())
                                    .append("\n").append("故障解析：").append(faultcodeTranslation.getTEXT().replace("\\n", "\n")).append("\n");
                        }
                    }
                    SelectTypeBean bean = new SelectTypeBean();
                    bean.setTypeName(activity.getString(R.string.bid_repair), activity);
                    // The built text and the whole record go to the bidding screen along with the
                    // repair type bean.
                    BiddingPushActivity.launch(activity, bean, 1, sb.toString(),mRecord);
                }
            });
        } else {
            mBtnBidding.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int faultCount;
        int normalCount;
        int dtcCount = 0;
        List<SystemBean> faultSystem = null;
        List<SystemBean> normalSystem = null;
        // Any other fromSwitch value leaves both lists null and dtcCount at 0.
        if (fromSwitch == DETAIL_NORMAL) {
            faultSystem = mRecord.getFaultSystems();
            normalSystem = mRecord.getNormalSystems();
            dtcCount = mRecord.getDtcCount();
        } else if (fromSwitch == DETAIL_ORDER) {
            faultSystem = mRecord.getFaultSystemsOrder();
            normalSystem = mRecord.getNormalSystemsOrder();
            dtcCount = mRecord.getDtcCountOrder();
        }

        // A null list counts as 0, so the labels read "(0)" rather than failing.
        faultCount = faultSystem != null ? faultSystem.size() : 0;
        normalCount = normalSystem != null ? normalSystem.size() : 0;
        mFaultAdapter = new FaultExpandAdapter(getContext());
        mNormalAdapter = new FaultExpandAdapter(getContext());
        mFaultAdapter.setDatas(faultSystem);
        mNormalAdapter.setDatas(normalSystem);
        mFaultListView.setAdapter(mFaultAdapter);
        mNormalListView.setAdapter(mNormalAdapter);
        mTextViewFaultLabel.setText(String.format("故障系统 (%s)", faultCount));
        mTextViewNormalLabel.setText(String.format("正常系统 (%s)", normalCount));
        // The score colour and the summary follow the counts of the chosen set, not always the
        // plain fault systems.
        showScore(mRecord, faultCount);
        showReportInfo(faultCount, normalCount, dtcCount);
        // Without a stored vehicle, the plate and model views keep whatever the layout gives them.
        if (vehicleListBean != null) {
            showPlate(vehicleListBean.getPlateNum());
            showCarModel(vehicleListBean.getVehicleName());
        }
        showTime(mRecord.getTIME());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The share item is added only when the "ShowShare" argument was true.
        if (isShowShare) {
            inflater.inflate(R.menu.share, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Consumes the click so the base class does not also handle it.
            share(mRecord);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showPlate(String plate) {
        tvCarNum.setText(plate);
    }

    public void showTime(String time) {
        // An empty or null time leaves the label unchanged instead of showing only the prefix.
        if (!TextUtils.isEmpty(time)) {
            tvCheckNewTime.setText(this.getResources().getString(R.string.check_new_time1) + time);
        }
    }

    public void showCarModel(String model) {
        tvCarType.setText(model);
    }

    /**
     * Custom checks show a risk verdict instead of a number: any fault system means "at risk" in
     * red, otherwise "no risk" in green, with the unit hidden. Other checks show the score with
     * its unit: 100 is green, any other non-negative value is red, and a negative score is shown
     * as "0" in red.
     */
    public void showScore(CheckRecord record, int faultCount) {
        if (record.isCustomCheck()) {
            if (faultCount > 0) {
                tvReportResult.setText("有风险");
                tvReportResult.setTextColor(getResources().getColor(R.color.red));
                tvReportUnit.setVisibility(View.GONE);
            } else {
                tvReportResult.setText("无风险");
                tvReportResult.setTextColor(getResources().getColor(com.jallalor.mds.im.R.color.green));
                tvReportUnit.setVisibility(View.GONE);
            }
        } else {
            int score = record.getSCORE();
            if (score >= 0) {
                if (score == 100) {
                    tvReportResult.setText(score + "");
                    tvReportResult.setTextColor(getResources().getColor(com.jallalor.mds.im.R.color.green));
                    tvReportUnit.setVisibility(View.VISIBLE);
                } else {
                    tvReportResult.setText(score + "");
                    tvReportResult.setTextColor(getResources().getColor(R.color.red));
                    tvReportUnit.setVisibility(View.VISIBLE);
                }
            } else {
                tvReportResult.setText("0");
                tvReportResult.setTextColor(getResources().getColor(R.color.red));
                tvReportUnit.setVisibility(View.VISIBLE);
            }
        }

    }

    public void showReportInfo(int faultCount, int normalCount, int dtcCount) {
        // The total counts every system checked, faulty or normal.
        int checkCount = faultCount + normalCount;
        SpannableString ss = null;
        // The three-number sentence appears only when there are fault codes. With faulty systems
        // but no codes, the shorter text is used.
        if (dtcCount > 0) {
            String text = String.format("检测到%s个系统，%s个系统存在%s个故障码,请联系维修机构!", checkCount, faultCount, dtcCount);
            int count1 = numlength(checkCount);
            int count2 = numlength(faultCount);
            int count3 = numlength(dtcCount);
            ss = new SpannableString(text);
            // Offsets follow the fixed characters of the format text around each number
            ss.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.text_report)), 3, 3 + count1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Example: with 12 systems, 3 faulty and 5 codes, the text starts
            // "检测到12个系统，3个系统存在5个故障码". The span for 12 covers 3–5, the span for 3 starts at 7+2=9,
            // and the span for 5 starts at 12+2+1=15.
            ss.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.red)), 7 + count1, 7 + count1
                    + count2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.red)), 12 + count1 + count2, 12 + count1
                    + count2 + count3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Only the total count is highlighted, and the rest of the sentence comes from a
            // string resource.
            String text = String.format("检测到%s个系统，%s", checkCount, getResources().getString(R.string.text_report_nofalut));
            int count1 = numlength(checkCount);
            ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.text_report)), 3, 3 + count1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_ReportInfo.setText(ss);
    }

    /**
     * Counts the characters of the decimal form, for example 12 gives 2. A negative value counts
     * its minus sign too.
     */
    private int numlength(int col) {
        return ("" + col).length();
    }

    @Override
    public CharSequence getTitle() {
        // Fixed title for this screen.
        return "报告详情";
    }

    /**
     * Shares using the vehicle stored in vehicleListBean, which must be non-null here, together
     * with the saved user name.
     */
    public void share(String sn) {
        String carType = vehicleListBean.getVehicleName();
        String plate = vehicleListBean.getPlateNum();
        String userName = SharedFileUtils.getInstance(getContext()).getUserName();
        String vin = vehicleListBean.getVehicleNum();
        ShareUtils.shareCheckReport(getActivity(), "1", sn, userName, vin, plate, carType);
    }

    public void share(CheckRecord record) {
        // The sharing itself runs inside map, so the transformer and the lifecycle binding apply
        // to it, and any exception reaches onError.
        Observable.just(record)
                .map(new Func1<CheckRecord, CheckRecord>() {
                    @Override
                    public CheckRecord call(CheckRecord checkRecord) {
                        // A null record skips sharing and is passed through as null, which onNext
                        // reports as a failure.
                        if (checkRecord != null) {
                            try {
                                String sn = checkRecord.getSN();
                                // An empty SN on the passed record falls back to the SN of the
                                // record this fragment shows.
                                if (TextUtils.isEmpty(sn)) {
                                    sn = mRecord.getSN();
                                }
                                // An exception from sharing is passed on, so onError tells of the
                                // failure.
                                ShareUtils.shareCheckReport2(getActivity(), sn, checkRecord.getID(), ClySDK.getInstance().getUser(), checkRecord.getTIME());
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                        }
                        return checkRecord;
                    }
                })
                .compose(RxUtils.<CheckRecord>transformer1())
                .compose(this.<CheckRecord>bindToLifecycle())
                .subscribe(new HttpSubscriber<CheckRecord>(this, "正在分享...") {
                    @Override
                    public void onNext(CheckRecord checkRecord) {
                        super.onNext(checkRecord);
                        // Reached only for a null record, since a failed share goes to onError.
                        if (checkRecord == null)
                            showToast("分享失败!");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Called after the base handling, so the failure toast is always shown on
                        // error.
                        showToast("分享失败!");
                    }
                });
    }
}
