/*
 * Shows an average-speed chart for one chosen day, with a date label, a tap-to-pick date row and
 * pull-to-refresh. Any cached result is drawn first, then AvgSpeedPresenter is asked for today's
 * speeds. Every later load, from a pull or a picked date, goes through refresh to the presenter,
 * which calls back drawChart and refreshFinish. The date label changes only when drawChart
 * receives a result, so it follows the date of the data last drawn rather than the date last
 * picked.
 */
package com.jallalor.cly.module.main.carcondition.avgspeed;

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
import com.jallalor.cly.sdk.bean.Speeds;
import com.jallalor.cly.utils.DialogUtils;
import com.jallalor.cly.view.AverageSpeedView;
import com.jallalor.common.utils.DateUtils;
import com.jallalor.dcar.check.R;
import com.jallalor.ui.pullrefreshandload.PullToRefreshLayout;
import com.jallalor.ui.wheelpicker.picker.DateLastPicker;

public class AvgSpeedFragment extends SpinnerFragment<IAvgSpeedContract.IPresenter> implements IAvgSpeedContract.IView {

    @BindView(R.id.textView_routemanager_record_date)
    TextView mTextViewDate;
    @BindView(R.id.linear_record_speed)
    LinearLayout mLayoutDate;
    @BindView(R.id.avgSpeedView)
    AverageSpeedView mAvgSpeedView;
    @BindView(R.id.prl)
    PullToRefreshLayout mPrl;

    @Override
    public CharSequence getTitle() {
        return "平均车速";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.mvpfragment_avgspeed, null, false);
    }

    @Override
    public IAvgSpeedContract.IPresenter providerPresenter() {
        return new AvgSpeedPresenter(OkHttpModel.getInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Today's date feeds both the label and the first request below.
        String date = DateUtils.getDate();

        mTextViewDate.setText(date);

        mPrl.setRefreshResultDelay(0);
        mPrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The pull indicator is closed at once, and the date now in the label is reloaded;
                // the real outcome arrives later through refreshFinish.
                mPrl.refreshFinish(0);
                refresh(mTextViewDate.getText().toString());
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        // The cache is drawn before the network call, so a saved chart and its date show while
        // today's request is in flight; refresh below uses the local date, not the label, so a
        // cached older date does not change what is fetched.
        getIPresenter().getCache();

        refresh(date);
    }

    @OnClick(R.id.linear_record_speed)
    void onViewClicked(View v) {
        showDatePicker();
    }

    @Override
    public void showDatePicker() {
        // The picker opens at the label's date; the picked date is fetched, but the label only
        // updates when a response reaches drawChart, so a failed load leaves the old date showing.
        DialogUtils.showDateLastPickerTime(activity, mTextViewDate.getText().toString(), 0, new DateLastPicker.OnDatePickerBack() {
            @Override
            public void datePickerSure(String date) {
                refresh(date);
            }
        });
    }

    @Override
    public void drawChart(Speeds data) {
        // A null result from an empty cache is ignored, keeping the current chart and label.
        if (data != null) {
            mAvgSpeedView.setData(data.getSPEEDDATA());
            mTextViewDate.setText(data.getDate());
        }
    }

    @Override
    public void refreshFinish(int succeed) {
        mPrl.refreshFinish(succeed);
    }

    @Override
    public void refresh(String date) {
        getIPresenter().getSpeeds(date);
    }
}
