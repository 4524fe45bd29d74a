/*
 * Pages through the strings of the lead_pages array, each shown as one centred text view, and on
 * the start button goes to sign-in or to the main screen depending on whether LoginUtil reports a
 * signed-in user. The pager's adapter builds each page when the pager asks for it and removes it
 * when the pager lets it go, so a page exists as a view only while the pager holds it.
 */
package com.jallalor.bid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.activity.sign.view.SignInActivity;
import com.jallalor.bid.utils.ui.LoginUtil;

/**
 * The lead pages of a first start (or a new version), then sign-in when no session token is saved,
 * else the main screen.
 */
public class LeadMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_main);
        final String[] pages = getResources().getStringArray(R.array.lead_pages);
        ViewPager pager = findViewById(R.id.vpLead);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page view itself is the key that instantiateItem returns, so identity is the
                // whole test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(24);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.bnLeadStart).setOnClickListener(v -> {
            if (!LoginUtil.isLoginSuccess()) {
                startActivity(new Intent(this, SignInActivity.class));
            } else {
                MainActivity.launch(this);
            }
            // Finishing in both branches takes the lead pages off the back stack, so pressing back
            // on the next screen does not return here.
            finish();
        });
    }
}
