/*
 * Loads the URL held in the about_official_url string into the shared web-view layout, sets the
 * bar title from about_official_site, and finishes on the back control, the same steps the
 * agreement page of the about screen takes.
 */
package com.jallalor.bid.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The maker's official site.
 */
public class JinbenTengActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jallalor.dcar.check.R.layout.activity_base_webview);
        ((TextView) findViewById(com.jallalor.dcar.check.R.id.tvMainTitle)).setText(com.jallalor.dcar.check.R.string.about_official_site);
        findViewById(com.jallalor.dcar.check.R.id.linearBack).setOnClickListener(v -> finish());
        ((WebView) findViewById(com.jallalor.dcar.check.R.id.webView)).loadUrl(getString(com.jallalor.dcar.check.R.string.about_official_url));
    }
}
