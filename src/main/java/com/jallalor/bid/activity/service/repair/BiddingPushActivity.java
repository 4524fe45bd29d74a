/*
 * Shows a bidding request form. The service kind and the report come from the intent, and the
 * content field starts filled with the text passed in. Tapping the push button sends the user's
 * guid, the type, the kind name, the edited content and the report uuid through the inherited
 * model. On an ok reply it posts OnBiddingSuccessEvent and closes; a failed reply only toasts its
 * message.
 */
package com.jallalor.bid.activity.service.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.bid.base.BaseActivity;
import com.jallalor.bid.view.ToastView;
import com.jallalor.bid.view.repair.SelectTypeBean;
import com.jallalor.cly.event.OnBiddingSuccessEvent;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly.subscriber.HttpSubscriber;
import com.jallalor.core.rxjava.RxUtils;
import com.jallalor.dcar.check.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the shops for bids on a service: the kind of service, what is needed (filled in from a
 * check report's faults) and the report it comes from.
 */
public class BiddingPushActivity extends BaseActivity {

    /**
     * typeBean must be non-null, since onCreate reads its name without a check; record may be
     * null.
     */
    public static void launch(Activity activity, SelectTypeBean typeBean, int type, String content, CheckRecord record) {
        Intent intent = new Intent(activity, BiddingPushActivity.class);
        intent.putExtra("typeBean", typeBean);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        intent.putExtra("record", record);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidding_push);
        setTitle(R.string.bidding_push_title);
        SelectTypeBean typeBean = (SelectTypeBean) getIntent().getSerializableExtra("typeBean");
        CheckRecord record = (CheckRecord) getIntent().getSerializableExtra("record");
        // type defaults to 1 when the extra is absent.
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.tvBiddingType)).setText(typeBean.getTypeName());
        EditText content = findViewById(R.id.etBiddingContent);
        content.setText(getIntent().getStringExtra("content"));
        // The content is read at tap time, so the user's edits to the prefilled text are what gets
        // sent. A null record sends a null uuid.
        findViewById(R.id.btnBiddingPush).setOnClickListener(v -> getModel()
                .pushBidding(mSharedFileUtils.getGuid(), type, typeBean.getTypeName(), content.getText().toString(),
                        record == null ? null : record.getUuid())
                .compose(RxUtils.<BaseBean>transformer1())
                .subscribe(new HttpSubscriber<BaseBean>(this, "正在发布...") {
                    @Override
                    public void onNext(BaseBean result) {
                        if (result.isOk()) {
                            ToastView.setToast(BiddingPushActivity.this, "发布成功");
                            // Other screens learn of the new bidding from this event before this
                            // one closes.
                            EventBus.getDefault().post(new OnBiddingSuccessEvent());
                            finish();
                        } else {
                            ToastView.setToast(BiddingPushActivity.this, result.getMessage());
                        }
                    }
                }));
    }
}
