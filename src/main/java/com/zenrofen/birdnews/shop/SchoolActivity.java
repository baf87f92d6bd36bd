/*
 * Shows goods in a grid under category tabs, with paging driven by pull-to-refresh and load-more.
 * onCreate shows a loading dialog, reads area_id from the intent and requests the categories. When
 * that request succeeds, initTab builds the tabs, takes the first category and fetches its first
 * page. Selecting a tab or refreshing resets page to 1 and empties the shared data list before
 * fetching, while load-more advances page. Every goods request sends the current cat_id, page and
 * area_id. Tapping an item opens ShopWebActivity for that goods id.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.SchoolGridAdapter;
import com.zenrofen.birdnews.shop.bean.GoodsBean;
import com.zenrofen.birdnews.shop.bean.SchoolTabBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class SchoolActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener,OnRefreshListener,
        OnLoadmoreListener, AdapterView.OnItemClickListener {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private SchoolGridAdapter adapter;
    private Dialog dialog;
    /**
     * The page number sent with each goods request, starting at 1. Load-more increments it before
     * fetching, and a failed request steps it back unless it is already 1.
     */
    private int page = 1;
    /**
     * This is the grid adapter's backing list: each fetched page is appended to it, and a tab
     * switch or refresh clears it.
     */
    private List<GoodsBean> data = new ArrayList<>();
    /**
     * Stays null until the category request succeeds. initTab and onTabSelected both index into it
     * by tab position.
     */
    private List<SchoolTabBean.DataBean> tabData;
    private int cat_id;
    /**
     * Read from the intent extra (0 if absent) and sent unchanged with every goods request.
     */
    private int area_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        ButterKnife.bind(this);

        // A failed category request closes this dialog. Otherwise it stays open until the first
        // goods request that initTab starts has finished.
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();

        adapter = new SchoolGridAdapter(SchoolActivity.this,data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        Intent intent = getIntent();
        area_id = intent.getIntExtra("area_id",0);
        getTabArr();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void getTabArr(){
        OkHttpUtils.get()
                .url("http://api.newsmall.example/goods_cate/lists")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Passes false here, unlike the goods request. Gson then parses the whole
                        // response body into SchoolTabBean.
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if(jsonUtils.success()){
                            SchoolTabBean schoolTabBean = new Gson().fromJson(response,SchoolTabBean.class);
                            tabData = schoolTabBean.getData();
                            // The dialog is left open on success because initTab goes on to
                            // request goods, and that request's callbacks dismiss it.
                            initTab();
                        }else {
                            dialog.dismiss();
                        }

                    }
                });
    }

    private void initTab(){
        // Every tab uses the custom layout whose text view the select and unselect handlers
        // restyle. The first tab is given the selected style here, up front.
        for(int i=0;i<tabData.size();i++){
            TabLayout.Tab item = mTabLayout.newTab();
            mTabLayout.addTab(item.setCustomView(R.layout.item_tablayout_school));
            TextView textView = item.getCustomView().findViewById(R.id.text);
            textView.setText(tabData.get(i).getName());
            if(i == 0){
                textView.setTextColor(getResources().getColor(R.color.orange));
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(true);
            }
        }

        // The first tab is selected before the listener is attached, so onTabSelected does not
        // fire for it. That is why cat_id and the first fetch are set explicitly below.
        mTabLayout.getTabAt(0).select();
        mTabLayout.setOnTabSelectedListener(this);
        cat_id = tabData.get(0).getId();
        getGoodsList();
    }

    private void getGoodsList(){
        OkHttpUtils.get()
                .url("http://api.newsmall.example/goods/lists")
                .addParams("cat_id",cat_id + "")
                .addParams("page",page + "")
                .addParams("area_id",area_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        dialog.dismiss();
                        if(page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response,true);
                        if(jsonUtils.success()){
                            // A non-empty page makes the grid visible and appends its items. An
                            // empty page hides the grid only when it is page 1, so running past
                            // the last page keeps the goods already shown.
                            if(jsonUtils.notNull()){
                                gridView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray result = jsonUtils.getArray();
                                for(int i=0;i < result.length();i++){
                                    try {
                                        // Each element is parsed on its own; one whose lookup
                                        // throws is logged and skipped.
                                        GoodsBean goodsBean = new Gson().fromJson(result.get(i).toString(),GoodsBean.class);
                                        data.add(goodsBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else {
                                if(page == 1){
                                    gridView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs after every response, successful or not, so the gesture indicators
                        // and the dialog always end.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        dialog.dismiss();
                    }
                });
    }

    public void back(View v){
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopWebActivity.class);
        intent.putExtra("title","商品详情");
        // position indexes data directly, which matches the grid because the adapter shows that
        // list. The tapped goods id is passed under "id", together with a fixed title.
        intent.putExtra("id",data.get(position).getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Styles the chosen tab orange and bold, then restarts paging for its category. It clears
        // the list and notifies the grid before fetching so old goods do not linger, shows the
        // dialog and scrolls back to the top.
        TextView textView = tab.getCustomView().findViewById(R.id.text);
        textView.setTextColor(getResources().getColor(R.color.orange));
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        cat_id = tabData.get(tab.getPosition()).getId();
        page = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        dialog.show();
        scrollView.smoothScrollTo(0,0);
        getGoodsList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = tab.getCustomView().findViewById(R.id.text);
        // Reverts the tab's text to the black_99 colour and normal weight.
        textView.setTextColor(getResources().getColor(R.color.black_99));
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(false);
    }

    /**
     * Reselecting the current tab does nothing, so it does not reload.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reloads the current category from page 1. The grid stays empty while the request runs,
        // because the list is cleared first.
        page = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        getGoodsList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request, so getGoodsList sends the next page; onError rolls it
        // back if the request fails.
        page++;
        getGoodsList();
    }
}
