/*
 * Loads the free-check shops through the presenter, using the saved position and brand, and shows
 * one ViewPager page per shop. The page's button books the check at the shop on screen. The
 * presenter answers through getShopsResultInfo and getGoldStoreFreeCheckResult. A handler message
 * 1000, which the map adapter may post, closes the screen. onDestroy ends the lifecycle subject's
 * work and clears pending messages.
 */
package com.jallalor.bid.fragment.freedetection.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.bid.adapter.map.FreeCheckMapAdapter;
import com.jallalor.bid.base.BaseActivity;
import com.jallalor.bid.dialog.PromptDialog;
import com.jallalor.bid.fragment.freedetection.presenter.GoldStoreDetectionPresenter;
import com.jallalor.bid.view.ToastView;
import com.jallalor.bid.widget.SmartLayout;
import com.jallalor.cly.event.OnBiddingSuccessEvent;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.entity.RepairFreeCheck;
import com.jallalor.cly.sdk.bean.service.GoldShopsModelParent;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.dcar.check.R;

import java.util.LinkedList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.subjects.PublishSubject;

/**
 * The gold shops near the user that do the free check, a card each, where it is booked. Extras:
 * actionCode (3001 a first booking, the default; 3002/3003 booking again for faultId at another shop
 * than oldBusinessId) and brandId (the shops of one brand; all when absent).
 */
public class GoldStoreDetectionActivity extends BaseActivity implements GoldStoreDetectionView {
    /**
     * Gets DESTROY in onDestroy; the presenter is handed this subject at creation.
     */
    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private GoldStoreDetectionPresenter presenter;
    private SmartLayout smartLayout;
    private ViewPager vpShops;
    private FreeCheckMapAdapter mapAdapter;
    private GoldShopsModelParent shops;
    /**
     * Given to FreeCheckMapAdapter; a message with what 1000 finishes the activity on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1000) {
            finish();
        }
        // Returns true for every message, including ones that are not 1000, so none is passed on.
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_store_detection);
        ((TextView) findViewById(R.id.tvMainTitle)).setText(R.string.free_check_shops);
        findViewById(R.id.linearBack).setOnClickListener(v -> finish());
        smartLayout = findViewById(R.id.smartFreeCheck);
        smartLayout.setOnRefreshListener(this::requestGetShops);
        vpShops = findViewById(R.id.vpFreeCheckShops);
        findViewById(R.id.bnGoldStoreFreeCheck).setOnClickListener(v -> {
            // Does nothing until a successful load produced at least one shop; shops and
            // mapAdapter are set together in getShopsResultInfo.
            if (mapAdapter != null && mapAdapter.getCount() > 0) {
                // The current page index is used as an index into shops.getData(), the list the
                // adapter was built from.
                requestGoldStoreFreeCheck(getIntent().getStringExtra("brandId"),
                        shops.getData().get(vpShops.getCurrentItem()).getId());
            }
        });
        // Made after the views are looked up, because requestGetShops calls both smartLayout and
        // the presenter.
        presenter = new GoldStoreDetectionPresenter(this, lifecycleSubject);
        requestGetShops();
    }

    @Override
    public void requestGetShops() {
        smartLayout.setRefreshing(true);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "ims.bid.shop.getFreeCheckShops");
        // The saved position is a "lat,lon" string; for example "31.2,121.4" sends latitude 31.2
        // and longitude 121.4. A string that does not split into exactly two parts sends no
        // position.
        String[] latLon = mSharedFileUtils.getMineAddressLatLon().split(",");
        if (latLon.length == 2) {
            params.put("latitude", latLon[0]);
            params.put("longitude", latLon[1]);
        }
        String brandId = getIntent().getStringExtra("brandId");
        // A missing brandId is sent as an empty string.
        params.put("brandId", brandId == null ? "" : brandId);
        presenter.getFreeCheckShops(params);
    }

    @Override
    public void getShopsResultInfo(boolean isSuccess, String message, GoldShopsModelParent goldShopsModelParent) {
        // On failure the message goes into the error view, and the shop data from an earlier load
        // is kept.
        if (!isSuccess) {
            smartLayout.setErrorViewTextView(message);
            smartLayout.showErrorView();
            return;
        }
        shops = goldShopsModelParent;
        // With no actionCode extra the adapter gets 3001.
        int actionCode = getIntent().getIntExtra("actionCode", 3001);
        String faultId = getIntent().getStringExtra("faultId");
        mapAdapter = FreeCheckMapAdapter.build(this, shops.getData(), actionCode,
                new RepairFreeCheck(mSharedFileUtils.getGuid(), mSharedFileUtils.getUserName(), faultId), handler,
                faultId, getIntent().getStringExtra("oldBusinessId"));
        // Pages removed in destroyItem go into this list, which is passed to
        // mapAdapter.instantiateItem with each new page.
        final LinkedList<View> cache = new LinkedList<>();
        vpShops.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mapAdapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so a page matches its
                // key only by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = mapAdapter.instantiateItem(container, position, cache);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                cache.add((View) object);
            }
        });
        // No shops: shows the empty view with its text instead of the pager.
        if (mapAdapter.getCount() == 0) {
            smartLayout.showEmptyView();
            smartLayout.showEmptyTextView(getString(R.string.free_check_shops_empty));
        } else {
            smartLayout.setRefreshing(false);
            smartLayout.showNormal();
        }
    }

    @Override
    public void requestGoldStoreFreeCheck(String brandId, String shopUserId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Books the check for the saved guid at the given shop; a null brandId is sent as an empty
        // string.
        params.put("method", "ims.bid.shop.goldStoreFreeCheck");
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("brandId", brandId == null ? "" : brandId);
        params.put("shopUserId", shopUserId);
        presenter.goldStoreFreeCheck(params);
    }

    @Override
    public void getGoldStoreFreeCheckResult(boolean isSuccess, String message, BaseBean baseBean) {
        // On success, shows the booked notice and posts OnBiddingSuccessEvent to EventBus
        // subscribers.
        if (isSuccess) {
            PromptDialog.showFreeCheckOrderFinish(this, getString(R.string.free_check_shops_appoint_success));
            EventBus.getDefault().post(new OnBiddingSuccessEvent());
        } else {
            ToastView.setToast(this, message);
        }
    }

    @Override
    protected void onDestroy() {
        // DESTROY is emitted before the presenter detaches. Then pending handler messages are
        // dropped, so a queued 1000 cannot call finish after destroy.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        presenter.detachView();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
