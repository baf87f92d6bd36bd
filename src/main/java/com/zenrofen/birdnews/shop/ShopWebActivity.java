/*
 * Shows a shop or news web page in a WebView, picking the address from the "title" intent extra,
 * and connects that page's JavaScript to native screens. onCreate maps the title to a load URL
 * and, for shareable pages, a separate share URL. initData then configures the WebView, registers
 * the "AndroidWebView" bridge object and installs the navigation and chrome clients. The page
 * sends its share text through the bridge into shareTitle and shareDesc, and share() passes these
 * with shareUrl to the share popup. Bridge calls open the cart, the login screen, another product
 * page or the order screen, reusing the id this activity was started with.
 */
package com.zenrofen.birdnews.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.ShopCartActivity;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.SharePopWindow;
import com.zenrofen.birdnews.utils.UserUtils;

public class ShopWebActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.btn_share)
    RelativeLayout shareBtn;

    /**
     * userId and token are read only in onCreate and are embedded in the load URLs of the
     * signed-in pages.
     */
    private int userId;
    /**
     * Content id from the "id" extra, 0 when the extra is absent. It builds the page URLs and is
     * also sent as goods_id by every order bridge call, so the page must be opened with the id of
     * the goods it sells.
     */
    private int id;
    private String token;
    private String title;
    private MyToast myToast;

    /**
     * shareUrl is set in onCreate, or when links are followed on the two news titles. shareTitle
     * and shareDesc stay null until the page calls shareInfo through the bridge.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;

    /**
     * The exact title string selects the page, so a caller must pass one of the listed titles
     * verbatim. A missing title extra throws NullPointerException at the first equals. An
     * unmatched title leaves url empty, and the empty string is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_shop);
        ButterKnife.bind(this);

        userId = UserUtils.getUserId(this);
        token = UserUtils.getToken(this);
        myToast = new MyToast(this);

        title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        String url = "";
        id = getIntent().getIntExtra("id",0);

        // For the 商品详情, 秒杀详情, 抢购详情, 团购详情 and 活动详情 pages, the load URL carries user_id and
        // accesstoken but the share URL keeps only id. For example, id 12 and user 5 load
        // store.html?id=12&user_id=5&accesstoken=… but share store.html?id=12.
        if (title.equals("商品详情")) {
            shareBtn.setVisibility(View.VISIBLE);
            url = "https://img.shop-host.example/web/shop/store.html?id=" + id + "&user_id=" + userId +
                    "&accesstoken=" + token;
            shareUrl = "http://img.shop-host.example/web/shop/store.html?id=" + id;
        } else if (title.equals("秒杀详情")) {
            shareBtn.setVisibility(View.VISIBLE);
            url = "https://img.shop-host.example/web/shop/seckill.html?id=" + id + "&user_id=" + userId +
                    "&accesstoken=" + token;
            shareUrl = "http://img.shop-host.example/web/shop/seckill.html?id=" + id;
        } else if (title.equals("抢购详情")) {
            shareBtn.setVisibility(View.VISIBLE);
            url = "https://img.shop-host.example/web/shop/spree.html?id=" + id + "&user_id=" + userId +
                    "&accesstoken=" + token;
            shareUrl = "http://img.shop-host.example/web/shop/spree.html?id=" + id;
        } else if (title.equals("团购详情")) {
            shareBtn.setVisibility(View.VISIBLE);
            url = "https://img.shop-host.example/web/shop/group.html?id=" + id + "&user_id=" + userId +
                    "&accesstoken=" + token;
            shareUrl = "http://img.shop-host.example/web/shop/group.html?id=" + id;
        } else if (title.equals("橙掌柜资讯")) {
            url = "http://img.shop-host.example/web/shop/czg.html?type_list=1";
        } else if (title.equals("文创资讯")) {
            url = getIntent().getStringExtra("url");
        } else if (title.equals("投融资详情")) {
            url = "https://img.shop-host.example/web/shop/rongzi.html?id=" + id + "&user_id=" + userId +
                    "&accesstoken=" + token;
        } else if (title.equals("非遗详情")) {
            shareBtn.setVisibility(View.VISIBLE);
            url = "http://img.shop-host.example/web/shop/details.html?article_id=" + id;
            shareUrl = url;
        } else if (title.equals("机构详情")) {
            shareBtn.setVisibility(View.VISIBLE);
            url = "http://img.shop-host.example/web/shop/jigou.html?id=" + id;
            shareUrl = url;
        } else if (title.equals("资讯详情")) {
            shareBtn.setVisibility(View.VISIBLE);
            shareUrl = "http://img.shop-host.example/web/shop/details.html?article_id=" + id;
            url = "http://img.shop-host.example/web/shop/details.html?article_id=" + id;
        } else if (title.equals("神鸟资讯用户协议")) {
            url = "http://news.shop-host.example/agreement.html?code=register";
        } else if (title.equals("活动详情")) {
            shareBtn.setVisibility(View.VISIBLE);
            shareUrl = "http://img.shop-host.example/web/shop/crazy.html?id=" + id;
            url = "https://img.shop-host.example/web/shop/crazy.html?id=" + id + "&user_id=" + userId +
                    "&accesstoken=" + token;
        } else if (title.equals("游戏说明")) {
            url = "http://news.shop-host.example/agreement.html?code=game";
        } else if (title.equals("了解更多")) {
            url = "http://www.company-site.example/";
        } else if (title.equals("活动说明")) {
            url = "http://news.shop-host.example/agreement.html?code=fkzy";
        } else if (title.equals("详情")) {
            url = getIntent().getStringExtra("url");
        }

        initData(url);
    }

    /**
     * Enables JavaScript, file access, multiple windows and DOM storage. It disables caching so
     * every load comes from the network, pins text zoom at 100% so system font scaling does not
     * resize page text, and sends a fixed user agent. It then registers the bridge and the two
     * clients.
     */
    @SuppressLint("JavascriptInterface")
    private void initData(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置支持JS
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    //不使用缓存,只从网络获取数据.
        webSettings.setTextZoom(100);
        webSettings.setUserAgentString("webcdtv");

        //设置js接口
        webView.addJavascriptInterface(new Object() {

            // Called by page JavaScript on a WebView-owned thread, not the UI thread. It stores
            // the title and description used by the next share() tap; until it runs, both stay
            // null.
            @JavascriptInterface
            public void shareInfo(String shareTitle,String shareDesc) {
                ShopWebActivity.this.shareTitle = shareTitle;
                ShopWebActivity.this.shareDesc = shareDesc;
            }

            // Opens a new instance of this activity titled 商品详情, so the product branch in onCreate
            // builds both URLs from the given goods_id.
            @JavascriptInterface
            public void toStore(int goods_id) {
                Intent intent = new Intent(ShopWebActivity.this,ShopWebActivity.class);
                intent.putExtra("id",goods_id);
                intent.putExtra("title","商品详情");
                startActivity(intent);
            }

            // Login is checked when the page calls this method; a signed-out user is sent to
            // LoginActivity instead of the cart.
            @JavascriptInterface
            public void toCart() {
                if(UserUtils.isLogin(ShopWebActivity.this)){
                    startActivity(new Intent(ShopWebActivity.this,ShopCartActivity.class));
                }else {
                    startActivity(new Intent(ShopWebActivity.this,LoginActivity.class));
                }
            }

            @JavascriptInterface
            public void moreComment() {

            }

            // The order screen gets this activity's own id as goods_id, not a value from the page.
            // It also gets the quantity and sku chosen in the page, type "goods" and an empty ids
            // string.
            @JavascriptInterface
            public void toBuy(int num,String sku) {
                Intent intent = new Intent(ShopWebActivity.this,CreateOrderActivity.class);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_id",id);
                intent.putExtra("num",num);
                intent.putExtra("sku",sku);
                intent.putExtra("type","goods");
                intent.putExtra("ids","");
                startActivity(intent);
            }

            // This method and the spree, group and crazy variants below differ only in goods_type:
            // 1, 2, 3 and 4 respectively. None of them sets type or ids.
            @JavascriptInterface
            public void toSeckill(int num, String sku) {
                Intent intent = new Intent(ShopWebActivity.this,CreateOrderActivity.class);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_id",id);
                intent.putExtra("num",num);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_type",1);
                startActivity(intent);
            }

            @JavascriptInterface
            public void toSpree(int num, String sku) {
                Intent intent = new Intent(ShopWebActivity.this,CreateOrderActivity.class);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_id",id);
                intent.putExtra("num",num);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_type",2);
                startActivity(intent);
            }

            @JavascriptInterface
            public void toGroup(int num, String sku) {
                Intent intent = new Intent(ShopWebActivity.this,CreateOrderActivity.class);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_id",id);
                intent.putExtra("num",num);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_type",3);
                startActivity(intent);
            }

            @JavascriptInterface
            public void toCrazy(int num, String sku) {
                Intent intent = new Intent(ShopWebActivity.this,CreateOrderActivity.class);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_id",id);
                intent.putExtra("num",num);
                intent.putExtra("sku",sku);
                intent.putExtra("goods_type",4);
                startActivity(intent);
            }

        }, "AndroidWebView");

        webView.loadUrl(url);

        // Navigation client: decides whether a followed link stays in this WebView, and toggles
        // network images around each page load.
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 别的网站的链接交给系统浏览器打开，不在带有js接口的本页打开
                String host = Uri.parse(url).getHost();
                // A link with no host, such as tel: or mailto:, or with a host different from the
                // current page's host goes to ACTION_VIEW. For example, on a page at host A, a
                // link to host A loads here, while a link to host B starts an external activity;
                // both cases return true.
                if (host == null || !host.equals(Uri.parse(view.getUrl()).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);

                // For the two news titles, following an in-site link makes that article shareable:
                // the button appears and shareUrl becomes the followed address.
                if (title.equals("橙掌柜资讯") || title.equals("文创资讯")) {
                    shareBtn.setVisibility(View.VISIBLE);
                    shareUrl = url;
                }

                return true;
            }

            // Network images are blocked from page start until onPageFinished, so the document
            // renders before its images download.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Re-enabling network images also turns automatic image loading back on if it had
                // been switched off.
                webView.getSettings().setBlockNetworkImage(false);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setBlockNetworkImage(false);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });

        //Android的WebView不同于PC的WebView，他是屏蔽alert对话框的。
        // 所以我们要想体验 alert 的效果，则需要设置 WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            // Confirming the JsResult at once releases the page's alert() call. The message is
            // shown as a toast, and returning true keeps the WebView from showing its own dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                result.confirm();
                myToast.show(message);
                return true;
            }

            // The bar stays visible with the current percentage until loading reaches 100, then
            // hides; the next navigation shows it again.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

    }

    /**
     * Opens the share popup at the bottom of R.id.layout. The title and description are null if
     * the page never called shareInfo.
     */
    public void share(View view) {
        SharePopWindow sharePopWindow = new SharePopWindow(this,shareUrl,shareTitle,shareDesc);
        sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The back key walks back through WebView history first and closes the activity only when
     * there is no history left. Each step back hides the share button, even if the earlier page
     * had shown it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            shareBtn.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen at once, skipping WebView history, unlike the hardware back key.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed along with the activity so its page and bridge are released.
        webView.destroy();
    }
}
