/*
 * Fragment for a culture shop tab. It first loads the category list and shows it as a horizontal
 * RecyclerView, then fetches goods page by page. Picking category code "0" shows a WebView page.
 * Any other code shows goods in a ListView or GridView, fetched with the current code, sort, area,
 * price range and page. Those fields and goodsBeanList are shared state: sort buttons, category
 * taps, setScreen, refresh and load-more each change them and then call getCultureGoods, which
 * appends the reply to the list and rebuilds both adapters. The filter button hands off to an
 * OnScreenListener that the host registers through onScreen.
 */
package com.zenrofen.birdnews.shop.culture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.shop.bean.CultureListBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文创商品
 */

public class CultureFragment2 extends Fragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.rv_sort_culture)
    RecyclerView mCultureSortRv;
    @BindView(R.id.tv_sort1)
    TextView mSortTv1;
    @BindView(R.id.iv_sort1)
    ImageView mSortIv1;
    @BindView(R.id.tv_sort2)
    TextView mSortTv2;
    @BindView(R.id.iv_sort2)
    ImageView mSortIv2;
    @BindView(R.id.iv_menu)
    ImageView mMenuIv;
    @BindView(R.id.gv_goods)
    GridView mGoodsGv;
    @BindView(R.id.lv_goods)
    ListView mGoodsLv;
    @BindView(R.id.ll_screen_goods)
    LinearLayout mGoodsScreenLl;
    @BindView(R.id.wv_culture_news)
    WebView webView;
    @BindView(R.id.ll_culture_goods)
    LinearLayout mCultureGoodsLl;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Categories from the getCate reply; each one carries the select flag, code and is_search read
     * by the category click handler.
     */
    private List<CultureListBean.DataBean> cultureData;
    /**
     * Goods gathered across pages; the list and grid adapters both wrap this one list, and
     * onItemClick indexes into it.
     */
    private List<CultureGoodsBean> goodsBeanList = new ArrayList<>();
    private Dialog dialog;
    /**
     * Category code sent with the goods request; it is "" until a category is tapped, "0" switches
     * to the web page, and "3" or "5" give grid-only display.
     */
    private String code;
    /**
     * Sort value sent to the server: "1" is the default, and btn_sort2 alternates between "2" and
     * "3".
     */
    private String sort = "1";
    private String area = "";
    private String min_price = "";
    private String max_price = "";
    /**
     * Page numbers start at 1; load-more raises the value and a failed request lowers it again.
     */
    private int page = 1;
    private Context context;
    private String url = "http://img2.newsapp.example/web/shop/czg.html?type_list=2";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_culture2, container, false);
        // Binding must happen before getCulture, because its callback reaches setAdapter, which
        // uses the bound views.
        ButterKnife.bind(this, view);

        context = getActivity();

        dialog = LoadingDialog.createLoadingDialog(getActivity());

        getCulture();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        return view;
    }

    private void getCulture() {

        OkHttpUtils
                .get()
                .url("http://shop2.newsapp.example/Cultural/getCate")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        JsonUtils jsonUtils = new JsonUtils(response, true);

                        // On failure or an empty reply nothing is built, so the category bar stays
                        // empty and no goods request is sent, since getCultureGoods is first
                        // called from setAdapter.
                        if (jsonUtils.success() && jsonUtils.notNull()) {
                            Gson gson = new Gson();
                            CultureListBean cultureListBean = gson.fromJson(response, CultureListBean.class);

                            cultureData = cultureListBean.getData();

                            setAdapter();
                        }

                    }
                });
    }

    private void setAdapter() {

        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mCultureSortRv.setLayoutManager(manager);//设置布局管理器

        final CultureSortRvAdapter adapter = new CultureSortRvAdapter(context, cultureData);
        mCultureSortRv.setAdapter(adapter);

        adapter.onSortClick(new CultureSortRvAdapter.OnSortClickListener() {
            @Override
            public void onSortClick(int position) {

                // Tapping the category that is already selected returns early, so nothing is
                // reloaded.
                if (cultureData.get(position).isSelect()) {
                    return;
                }

                // Clears every flag before setting the tapped one, so exactly one category stays
                // selected.
                for (int i = 0; i < cultureData.size(); i++) {
                    if (cultureData.get(i).isSelect()) {
                        cultureData.get(i).setSelect(false);
                    }
                }

                cultureData.get(position).setSelect(true);
                adapter.notifyDataSetChanged();

                code = cultureData.get(position).getCode();

                if (code.equals("0")) {

                    mCultureGoodsLl.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    // Only the first selection of code "0" shows the dialog and reloads the page;
                    // onPageFinished dismisses the dialog, and later selections just switch
                    // visibility.
                    if (isFirstWeb) {
                        dialog.show();
                        webView.loadUrl(url);
                        isFirstWeb = false;
                    }

                } else {

                    mCultureGoodsLl.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);

                    // is_search sets the filter row here, but setGoodsAdapter sets it again when
                    // goods arrive: hidden for codes "3" and "5", shown for every other code.
                    if (cultureData.get(position).getIs_search() == 1) {
                        mGoodsScreenLl.setVisibility(View.VISIBLE);
                    } else {
                        mGoodsScreenLl.setVisibility(View.GONE);
                    }
                    // A new category starts over with sort "1", no area or price filter, page 1
                    // and an empty list.
                    sort = "1";

                    mSortTv1.setSelected(true);
                    mSortIv1.setSelected(true);

                    area = "";
                    page = 1;
                    min_price = "";
                    max_price = "";

                    goodsBeanList.clear();

                    dialog.show();
                    getCultureGoods();
                }
            }
        });

        // The first goods request is sent with code "" before any category is picked;
        // setGoodsAdapter handles "" like any code other than "3" and "5".
        code = "";

        mSortTv1.setSelected(true);
        mSortIv1.setSelected(true);
        // The selected menu icon marks list mode, so the first results show in the ListView.
        mMenuIv.setSelected(true);

        // Loads the web page into the still hidden WebView right away.
        initCultureNews();//初始化文创资讯

        getCultureGoods();
    }

    //筛选
    public void setScreen(int area_id, String minPrice, String maxPrice) {

        // An area_id of 12 becomes "12"; the two prices are sent as given.
        area = area_id + "";
        min_price = minPrice;
        max_price = maxPrice;

        goodsBeanList.clear();
        page = 1;

        dialog.show();
        getCultureGoods();
    }

    /**
     * 获取文创商品
     */
    private void getCultureGoods() {

        // Every parameter comes from a field, so callers set code, sort, area, page and prices
        // before calling; the reply is appended to goodsBeanList.
        OkHttpUtils
                .get()
                .url("http://shop2.newsapp.example/Cultural/listsNew")
                .addParams("code", code)
                .addParams("sort", sort)
                .addParams("area", area)
                .addParams("page", page + "")
                .addParams("min_price", min_price)
                .addParams("max_price", max_price)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Undoes the load-more increment: if page 3 fails, page goes back to 2 and
                        // the next load-more asks for 3 again, while page 1 stays 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {


                        JsonUtils jsonUtils = new JsonUtils(response, true);

                        if (jsonUtils.success()) {

                            if (jsonUtils.notNull()) {
                                no_result.setVisibility(View.GONE);

                                JSONArray array = jsonUtils.getArray();

                                // Each element is parsed on its own; one that throws JSONException
                                // is logged and skipped, and the rest are still added.
                                for (int i = 0; i < array.length(); i++) {

                                    try {
                                        Gson gson = new Gson();
                                        CultureGoodsBean cultureGoodsBean = gson.fromJson(array.get(i).toString(), CultureGoodsBean.class);

                                        goodsBeanList.add(cultureGoodsBean);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Builds new adapters over the grown list after every page.
                                setGoodsAdapter();
                            } else {
                                // An empty reply on page 1 hides both views and shows no_result;
                                // on a later page the loaded rows stay and nothing is added.
                                if (page == 1) {
                                    mGoodsLv.setVisibility(View.GONE);
                                    mGoodsGv.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                        // Closed for any reply, not only a successful one.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    private void setGoodsAdapter() {

        //判断是否显示筛选
        if (code.equals("3")) {//非物质文化遗产，不需要筛选

            mGoodsGv.setVisibility(View.VISIBLE);
            mGoodsLv.setVisibility(View.GONE);
            mGoodsScreenLl.setVisibility(View.GONE);

        } else if (code.equals("5")) {
            mGoodsGv.setVisibility(View.VISIBLE);
            mGoodsLv.setVisibility(View.GONE);
            mGoodsScreenLl.setVisibility(View.GONE);

        } else {

            mGoodsScreenLl.setVisibility(View.VISIBLE);

            // Other codes follow the menu icon: selected means list, unselected means grid.
            if (mMenuIv.isSelected()) {//判断显示样式
                mGoodsLv.setVisibility(View.VISIBLE);
                mGoodsGv.setVisibility(View.GONE);

            } else {

                mGoodsLv.setVisibility(View.GONE);
                mGoodsGv.setVisibility(View.VISIBLE);

            }

        }

        //设置数据
        CultureGoodsListAdapter adapter = new CultureGoodsListAdapter(goodsBeanList, context);
        // Both adapters share goodsBeanList, so btn_menu can switch views without a new request.
        mGoodsLv.setAdapter(adapter);

        CultureGoodsGridAdapter gridAdapter = new CultureGoodsGridAdapter(goodsBeanList, context);
        mGoodsGv.setAdapter(gridAdapter);

        //设置item点击
        mGoodsLv.setOnItemClickListener(this);
        mGoodsGv.setOnItemClickListener(this);

    }


    @OnClick({R.id.btn_menu, R.id.btn_sort1, R.id.btn_screen, R.id.btn_sort2})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_menu:

                // A selected icon means the list is showing; tapping switches to the grid and
                // clears the flag, and the reverse tap restores the list, with no request either
                // way.
                if (mMenuIv.isSelected()) {//显示list

                    mMenuIv.setSelected(false);
                    mGoodsLv.setVisibility(View.GONE);
                    mGoodsGv.setVisibility(View.VISIBLE);
                } else {//显示grid

                    mMenuIv.setSelected(true);
                    mGoodsLv.setVisibility(View.VISIBLE);
                    mGoodsGv.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_sort1://按综合排序


                // Tapping sort 1 while it is already active does nothing.
                if (!mSortTv1.isSelected()) {


                    mSortTv2.setSelected(false);
                    mSortIv2.setSelected(false);

                    mSortIv1.setSelected(true);
                    mSortTv1.setSelected(true);

                    sort = "1";
                    page = 1;

                    dialog.show();
                    goodsBeanList.clear();
                    scrollView.smoothScrollTo(0, 0);
                    getCultureGoods();
                }
                break;


            case R.id.btn_sort2://在排序方式2和3之间切换

                mSortIv1.setSelected(false);
                mSortTv1.setSelected(false);

                // Alternates on each tap: the first tap after sort 1 sends "2", the next "3", then
                // "2" again.
                if (mSortTv2.isSelected()) {

                    mSortIv2.setSelected(false);
                    mSortTv2.setSelected(false);
                    sort = "3";

                } else {

                    mSortIv2.setSelected(true);
                    mSortTv2.setSelected(true);
                    sort = "2";
                }
                // Any sort change starts over at page 1 and scrolls to the top before fetching.
                page = 1;

                dialog.show();
                goodsBeanList.clear();
                scrollView.smoothScrollTo(0, 0);
                getCultureGoods();
                break;


            case R.id.btn_screen://筛选

                // mListener is used without a null check, so a listener must be registered through
                // onScreen before this button can be tapped.
                mListener.screen();
                break;

        }
    }

    /**
     * The host registers it through onScreen, and screen() runs when the filter button is tapped;
     * setScreen is the public method that applies area and price filters.
     */
    public interface OnScreenListener {
        /**
         * 筛选
         */
        void screen();
    }

    private OnScreenListener mListener;

    public void onScreen(OnScreenListener listener) {
        this.mListener = listener;
    }

    /**
     * Read by the category click handler; it becomes false after the first selection of code "0".
     */
    private boolean isFirstWeb = true;

    /**
     * 初始化文创资讯
     */
    private void initCultureNews() {

        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

//其他细节操作
        webSettings.setAllowFileAccess(false); //不允许访问本地文件
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存

        webSettings.setTextZoom(100);//调整内容字体大小

        webSettings.setUserAgentString("webcdtv");//设置UAString

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Intent intent = new Intent(context, ShopWebActivity.class);
                intent.putExtra("title", "文创资讯");
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images are blocked while the page loads and unblocked in onPageFinished,
                // so text shows before images.
                webView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setBlockNetworkImage(false);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setBlockNetworkImage(false);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // Dismisses the dialog shown on the first selection of code "0".
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The title depends on the code, and the id is always the article_id at this position in
        // goodsBeanList, which is right for both the list and the grid because they share it.
        if (code.equals("3")) {//非物质文化详情
            Intent intent = new Intent(context, ShopWebActivity.class);
            intent.putExtra("title", "非遗详情");
            intent.putExtra("id", goodsBeanList.get(position).getArticle_id());
            startActivity(intent);
        } else if (code.equals("5")) {//机构详情
            Intent intent = new Intent(context, ShopWebActivity.class);
            intent.putExtra("title", "机构详情");
            intent.putExtra("id", goodsBeanList.get(position).getArticle_id());
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, ShopWebActivity.class);
            intent.putExtra("title", "商品详情");
            intent.putExtra("id", goodsBeanList.get(position).getArticle_id());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        // Refresh restarts from page 1 with the current sort and filters; the adapters are rebuilt
        // over the emptied list so no old row stays shown.
        page = 1;
        goodsBeanList.clear();
        setGoodsAdapter();
        getCultureGoods();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        // Asks for the next page, whose reply is appended to goodsBeanList; if it fails, onError
        // moves page back.
        page++;
        getCultureGoods();

    }
}
