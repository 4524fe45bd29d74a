/*
 * Reads the advertisements cached under the banner_cach key, shows their images in the banner and
 * leaves after SHOW_TIME milliseconds through goOn, which is also the skip button's action. goOn
 * can be reached from both the timer and the button, so the gone flag lets only the first call
 * launch the next screen.
 */
package com.jallalor.bid.activity.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jallalor.bid.activity.LeadMainActivity;
import com.jallalor.bid.activity.common.webview.BaseWebViewActivity;
import com.jallalor.bid.activity.sign.view.SignInActivity;
import com.jallalor.bid.widget.banner.BannerCreator;
import com.jallalor.cly.cache.CacheUtils;
import com.jallalor.cly.sdk.bean.start.AdvertisementStartPageResponse;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the cached start-page advertisements for a few seconds (unless one is tapped or the screen
 * left; then skip goes on), then goes on as SKIP_BANNER says: 1 the lead pages, 2 sign-in, 3 the main
 * screen (with awakenUrl).
 */
public class BannerActivity extends AppCompatActivity {
    private static final long SHOW_TIME = 3000;
    private final Handler handler = new Handler();
    private final Runnable goOn = this::goOn;
    private boolean gone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        AdvertisementStartPageResponse cached = (AdvertisementStartPageResponse) CacheUtils.getInstance()
                .readGson(this, "banner_cach", AdvertisementStartPageResponse.class);
        // No cache, or a cache with no data, gives an empty list, so the banner still appears and
        // the timer still runs.
        final List<AdvertisementStartPageResponse.DataBean> ads = cached == null || cached.getData() == null
                ? new ArrayList<>() : cached.getData();
        // images is filled in the order of ads, so a banner position indexes ads directly.
        ArrayList<String> images = new ArrayList<>();
        for (AdvertisementStartPageResponse.DataBean ad : ads) {
            images.add(ad.getImage());
        }
        ConvenientBanner<String> banner = findViewById(R.id.banner);
        BannerCreator.setDefault(this, banner, images, position -> {
            // A tapped advertisement stops the timer even when it has no URL; from then on only
            // skip leaves this screen.
            handler.removeCallbacks(goOn);
            String url = ads.get(position).getUrl();
            if (!TextUtils.isEmpty(url)) {
                BaseWebViewActivity.launch(this, ads.get(position).getTitle(), url);
            }
        });
        findViewById(R.id.tvSkip).setOnClickListener(v -> goOn());
        handler.postDelayed(goOn, SHOW_TIME);
    }

    private void goOn() {
        if (gone) {
            return;
        }
        gone = true;
        handler.removeCallbacks(goOn);
        String awakenUrl = getIntent().getStringExtra("awakenUrl");
        // Any value other than 1 or 2, a missing extra included, takes the default branch to the
        // main screen.
        switch (getIntent().getIntExtra("SKIP_BANNER", 3)) {
            case 1:
                startActivity(new Intent(this, LeadMainActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, SignInActivity.class));
                break;
            default:
                if (!TextUtils.isEmpty(awakenUrl)) {
                    MainActivity.launch(this, 1, awakenUrl);
                } else {
                    MainActivity.launch(this);
                }
                break;
        }
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving the screen, for example to open an advertisement's page, cancels the pending
        // timer so the screen does not move on while the user is away. The timer is not posted
        // again on return.
        handler.removeCallbacks(goOn);
        super.onStop();
    }
}
