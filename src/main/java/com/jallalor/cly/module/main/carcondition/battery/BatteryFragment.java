/*
 * Shows a battery voltage curve for a start-to-end date range, with two date labels, a tap-to-pick
 * range row and pull-to-refresh. Any cached result is drawn first, then today-to-today is
 * requested. Later loads from a pull or a picked range go through refresh to BatteryPresenter,
 * which calls back drawChart and refreshFinish. The range picker turns down spans longer than
 * seven days before any request is made.
 */
package com.jallalor.cly.module.main.carcondition.battery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallalor.cly.base.SpinnerFragment;
import com.jallalor.cly.model.OkHttpModel;
import com.jallalor.cly.sdk.bean.Battery;
import com.jallalor.cly.utils.DialogUtils;
import com.jallalor.cly.view.BatteryView;
import com.jallalor.common.utils.DateUtils;
import com.jallalor.ui.R;
import com.jallalor.ui.pullrefreshandload.PullToRefreshLayout;
import com.jallalor.ui.wheelpicker.picker.DateLastPicker2;

public class BatteryFragment extends SpinnerFragment<IBatteryContract.IPresenter> implements IBatteryContract.IView {

    /**
     * The imported R is com.jallalor.ui.R, so this app's ids are written fully qualified; only the
     * chart id below comes from that library.
     */
    @BindView(com.jallalor.dcar.check.R.id.prl)
    PullToRefreshLayout mPrl;
    @BindView(com.jallalor.dcar.check.R.id.textView_endtime)
    TextView mTextViewEndDate;
    @BindView(com.jallalor.dcar.check.R.id.textview_starttime)
    TextView mTextViewStartDate;
    @BindView(com.jallalor.dcar.check.R.id.linear_record_battery_datechoose)
    LinearLayout mLinearRecordBatteryDatechoose;
    @BindView(R.id.surfaceView)
    BatteryView mBatteryView;//电池曲线view

    @Override
    public CharSequence getTitle() {
        return getResources().getString(com.jallalor.dcar.check.R.string.carbrand_record_battery);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.jallalor.dcar.check.R.layout.mvpfragment_battery, null, false);
    }

    @Override
    public IBatteryContract.IPresenter providerPresenter() {
        return new BatteryPresenter(OkHttpModel.getInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both ends start at today, so the first load covers a single day.
        String date = DateUtils.getDate();
        mTextViewStartDate.setText(date);
        mTextViewEndDate.setText(date);

        mPrl.setRefreshResultDelay(0);
        mPrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The indicator is closed at once, and the range in the two labels is reloaded;
                // the outcome is reported later through refreshFinish.
                pullToRefreshLayout.refreshFinish(0);
                refresh(mTextViewStartDate.getText().toString(),mTextViewEndDate.getText().toString());
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        // The cached range and curve are drawn first; refresh below still asks for today-to-today
        // from the local value, not the labels.
        getIPresenter().getCache();

        refresh(date,date);
    }

    @OnClick(com.jallalor.dcar.check.R.id.linear_record_battery_datechoose)
    public void onViewClicked() {
        showDatePicker();
    }

    @Override
    public void showDatePicker() {
        // The picker opens at the labels' range and returns both ends as strings plus their times
        // in milliseconds.
        DialogUtils.showDateLastPickerTime2(activity, mTextViewStartDate.getText().toString(), mTextViewEndDate.getText().toString(),
                0, new DateLastPicker2.OnDatePickerBack() {
                    @Override
                    public void datePickerSure(String startDate, String endDate,long timeStart,long timeEnd) {
                        // range limited to one week (in seconds)
                        if ((timeEnd - timeStart)/1000L > 604800L){
                            // Example: ends 8 days apart give 691200000 ms, which is 691200 s,
                            // over 604800, so this reminder shows and nothing is fetched. Exactly
                            // 7 days gives 604800, not over, and loads; integer division drops
                            // leftover milliseconds.
                            String name = "请查询"+7L+"天内的数据";
                            DialogUtils.showReminderDialog(getContext(),name);
                        }else
                            refresh(startDate,endDate);
                    }
                });
    }

    @Override
    public void refreshFinish(int succeed) {
        mPrl.refreshFinish(succeed);
    }

    @Override
    public void refresh(String startDate, String endDate) {
        getIPresenter().getBattery(startDate, endDate);
    }

    @Override
    public void drawChart(Battery result) {
        // A null result from an empty cache is ignored. The labels take the range the presenter
        // stamped on the result, so they match the curve on screen.
        if (result != null) {
            mBatteryView.setData(result.getVOLTAGEDATA());
            mTextViewStartDate.setText(result.getStartTime());
            mTextViewEndDate.setText(result.getEndTime());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBatteryView.release();
    }
}
