/*
 * Picks a screen from the "about" extra: 2 loads the agreement page into a web view under a titled
 * bar whose back control finishes the activity. Any other value, including a missing extra (read
 * as 0), hosts the about-the-app fragment in the common fragment container.
 */
package com.jallalor.bid.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.bid.fragment.AboutAppFragment;

/**
 * About=0: the about-the-app page; about=2: the user agreement.
 */
public class AboutInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("about", 0) == 2) {
            setContentView(com.jallalor.dcar.check.R.layout.activity_base_webview);
            ((TextView) findViewById(com.jallalor.dcar.check.R.id.tvMainTitle)).setText(com.jallalor.dcar.check.R.string.about_agreement);
            findViewById(com.jallalor.dcar.check.R.id.linearBack).setOnClickListener(v -> finish());
            ((WebView) findViewById(com.jallalor.dcar.check.R.id.webView)).loadUrl(getString(com.jallalor.dcar.check.R.string.about_agreement_url));
        } else {
            setContentView(com.jallalor.dcar.check.R.layout.activity_fragment_common);
            // This runs only on a fresh start; after recreation the fragment manager brings the
            // fragment back itself, so adding it again would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(com.jallalor.dcar.check.R.id.flFragmentCommon, new AboutAppFragment()).commitNow();
            }
        }
    }
}
