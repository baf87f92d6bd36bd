/*
 * Shows the web page whose address arrives in the intent's "url" extra inside a WebView and copies
 * each title the page reports into the title bar; back closes the screen.
 */
package com.zenrofen.birdnews.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.ActionBarTools;

/**
 * 资讯详情: shows the H5 page of the "url" extra; the title bar takes the page's title.
 */
public class NewsWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_news);
        new ActionBarTools(this).setBarColor(getWindow(), 1);

        final TextView titleTv = findViewById(R.id.title);
        WebView webView = findViewById(R.id.web_view);
        // Scripts and DOM storage are turned on together so H5 pages that use JavaScript and
        // localStorage work inside the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of leaving for an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Has the View parameter that android:onClick handlers need; it only finishes the activity.
     */
    public void back(View view) {
        finish();
    }
}
