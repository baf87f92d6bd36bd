/*
 * Shows a single web page full screen under a title bar, reading the page address and the title
 * from the launching intent; back simply finishes the activity.
 */
package com.zenrofen.birdnews.edu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.ActionBarTools;

/**
 * An edu web page (article, online exam): extras "url" (the page) and "title" (the bar text).
 */
public class EduWebActivity extends AppCompatActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_web_edu);
        ButterKnife.bind(this);
        new ActionBarTools(this).setBarColor(getWindow(), 2);
        titleTv.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps clicked links loading inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Takes a View so it matches the signature of a click handler.
     */
    public void back(View view) {
        finish();
    }
}
