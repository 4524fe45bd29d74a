/*
 * Loads one check report from the server and shows it in a CheckRecordDetailFragment. The request
 * combines the sn of the vehicle saved in SharedFileUtils with the uuid of the record in the
 * intent, and either can be null. An ok reply puts the fragment in the common container, set to
 * show bidding and sharing, and takes the fragment's title; any other reply only toasts.
 */
package com.jallalor.bid.activity.set.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallalor.bid.base.BaseActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.view.ToastView;
import com.jallalor.cly.module.main.safecheck.record.recorddetail.CheckRecordDetailFragment;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly.subscriber.HttpSubscriber;
import com.jallalor.core.rxjava.RxUtils;
import com.jallalor.dcar.check.R;

import rx.Subscription;

/**
 * The check report of the saved vehicle's device: the one kept under the given record's uuid
 * (the 4G checks hand on only that), loaded from the server and shown in CheckRecordDetailFragment
 * with its bidding button and share menu.
 */
public class SelfDiagnosisReportActivity extends BaseActivity {
    /**
     * Held so the request can be unsubscribed in onDestroy if the screen closes before the reply
     * arrives.
     */
    private Subscription loading;

    /** Opens the report for a result under code. */
    public static void launch(Activity activity, int code, CheckRecord record) {
        Intent intent = new Intent(activity, SelfDiagnosisReportActivity.class);
        intent.putExtra("record", record);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_common);
        // On recreation nothing is requested again; the fragment manager restores any fragment
        // that was already added.
        if (savedInstanceState != null) {
            return;
        }
        CheckRecord given = (CheckRecord) getIntent().getSerializableExtra("record");
        VehicleListBean vehicle = SharedFileUtils.getVehicleMessage();
        loading = getModel().getCheckRecord(vehicle == null ? null : vehicle.getSn(), given == null ? null : given.getUuid())
                .compose(RxUtils.<CheckRecord>transformer1())
                .subscribe(new HttpSubscriber<CheckRecord>(this, "正在加载报告...") {
                    @Override
                    public void onNext(CheckRecord record) {
                        // The reply itself is the record, and isOk decides between showing it and
                        // toasting its message.
                        if (record.isOk()) {
                            show(record, vehicle);
                        } else {
                            ToastView.setToast(SelfDiagnosisReportActivity.this, record.getMessage());
                        }
                    }
                });
    }

    private void show(CheckRecord record, VehicleListBean vehicle) {
        Bundle args = new Bundle();
        args.putSerializable("record", record);
        args.putSerializable("vehicleListBean", vehicle);
        args.putBoolean("ShowBidding", true);
        args.putBoolean("ShowShare", true);
        args.putInt("fromSwitch", CheckRecordDetailFragment.DETAIL_NORMAL);
        CheckRecordDetailFragment fragment = new CheckRecordDetailFragment();
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so it is in place before setTitle asks it for
        // its title.
        getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentCommon, fragment).commitNow();
        setTitle(fragment.getTitle());
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.unsubscribe();
        }
        super.onDestroy();
    }
}
