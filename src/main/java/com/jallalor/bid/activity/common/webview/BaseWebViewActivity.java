/*
 * launch packs a title and a URL into the intent extras; onCreate reads them back to set the bar
 * title and load the page into the web view, and the back control finishes the activity.
 */
package com.jallalor.bid.activity.common.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.dcar.check.R;

/**
 * A web page under a title bar.
 */
public class BaseWebViewActivity extends AppCompatActivity {

    /**
     * The extra keys "title" and "url" used here must match the ones onCreate reads.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        ((TextView) findViewById(R.id.tvMainTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.linearBack).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
