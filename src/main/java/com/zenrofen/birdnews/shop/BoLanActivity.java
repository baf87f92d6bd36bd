/*
 * Shows a grid of goods for one area, loaded one page at a time from a remote list endpoint. The
 * area id comes from the launching intent, and each reply is checked with JsonUtils and then
 * parsed element by element with Gson into the list that the grid adapter displays.
 * Pull-to-refresh resets to page 1 and clears the list, and load-more advances the page. Tapping
 * an item opens ShopWebActivity for that goods id.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.BoLanGridAdapter;
import com.zenrofen.birdnews.shop.bean.BoLanBean;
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
 * @description : 博览购物
 */

public class BoLanActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {
    /**
     * The adapter shows this same list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<BoLanBean> boLanBeanList = new ArrayList<>();
    private BoLanGridAdapter adapter;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;
    /**
     * One-based page number sent with each request; load-more raises it before the request is
     * made, and a failed request lowers it again.
     */
    private int page = 1;
    /**
     * Defaults to 0 when the intent carries no area_id extra.
     */
    private int area_id;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bo_lan);
        // Must run before any bound view field is used below.
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // Shown once per launch; both request callbacks dismiss it.
        dialog.show();

        adapter = new BoLanGridAdapter(this, boLanBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        area_id = getIntent().getIntExtra("area_id", 0);//获取分区ID
        getData();
    }

    //获取网络数据
    private void getData() {
        // The request uses the page value current at the time of the call, so onRefresh and
        // onLoadmore set page before they call this.
        OkHttpUtils.get().url("http://shop2.newsshop.example/goods/bolanLists").addParams("page", page + "").addParams("area_id", area_id + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Undoes the increment from onLoadmore so that the next load-more asks for the
                // same page again, e.g. a failed page 3 returns page to 2.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading dialog and both refresh indicators are closed for any reply.
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    // An empty result on page 1 replaces the grid with the no_result image; on
                    // later pages the items already shown stay as they are.
                    if (jsonUtils.notNull()) {
                        gridView.setVisibility(View.VISIBLE);
                        no_result.setVisibility(View.GONE);
                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // Each element is turned back into JSON text for Gson; a
                                // JSONException skips only that element and the loop goes on.
                                BoLanBean boLanBean = new Gson().fromJson(array.get(i).toString(), BoLanBean.class);
                                boLanBeanList.add(boLanBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if (page==1){
                        gridView.setVisibility(View.GONE);
                        no_result.setVisibility(View.VISIBLE);
                    }
                }
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(BoLanActivity.this, ShopWebActivity.class);
        intent.putExtra("title", "商品详情");
        // The position indexes boLanBeanList directly because the adapter displays that list.
        intent.putExtra("id", boLanBeanList.get(position).getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Replies are appended to the list, so clearing it first keeps the first page from being
        // shown twice.
        boLanBeanList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getData();
    }

    //返回
    public void back(View view) {
        finish();
    }
}
