/*
 * Shows a paged grid of items from the server's mecLists list, filtered by the "area_id" extra of
 * the launching intent. The list recMechanismBeanList is shared with the grid adapter, and each
 * successful reply appends parsed items to it. Pull-to-refresh resets the page to 1 and clears the
 * list; load-more raises the page, and a failed request lowers it again. Tapping an item opens the
 * detail web screen with that item's id.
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
import com.zenrofen.birdnews.shop.adapter.RecMechanismGridAdapter;
import com.zenrofen.birdnews.shop.bean.RecMechanismBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class RecMechanismActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    private Dialog dialog;
    /**
     * From the intent, 0 when absent; sent unchanged with every page request.
     */
    private int area_id;
    /**
     * Page sent with each request: reset to 1 by refresh, raised by load-more, lowered again in
     * onError.
     */
    private int page = 1;
    /**
     * Same instance the adapter reads; replies append to it, refresh clears it, and clicks index
     * it by grid position.
     */
    private List<RecMechanismBean> recMechanismBeanList = new ArrayList<>();
    private RecMechanismGridAdapter adapter;

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_list);
        ButterKnife.bind(this);
        // Shown for the first load; every callback dismisses it, whether the request succeeded or
        // not.
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();
        adapter = new RecMechanismGridAdapter(this, recMechanismBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Read before getData so the first request already carries the area filter.
        area_id = getIntent().getIntExtra("area_id", 0);
        getData();
    }

    /**
     * Requests the current page and area as string parameters; the same callback serves the first
     * load, refresh and load-more.
     */
    private void getData() {
        OkHttpUtils
                .get()
                .url("http://shop2.newsapp.example/goods/mecLists")
                .addParams("page", page + "")
                .addParams("area_id", area_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Takes back the load-more increment so the failed page is asked for
                        // again: page 2 fails, page becomes 1, the next load-more requests 2. Page
                        // 1 stays at 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        // The list changes only when the reply reports success and carries data;
                        // other replies only end the loading states.
                        if (jsonUtils.success()) {
                            if (jsonUtils.notNull()) {
                                gridView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray jsonArray = jsonUtils.getArray();
                                // Each element is parsed alone, so a JSONException on one element
                                // skips it and the rest still load.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        RecMechanismBean recMechanismBean = new Gson().fromJson(jsonArray.get(i).toString(), RecMechanismBean.class);
                                        recMechanismBeanList.add(recMechanismBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty first page swaps the grid for the no-result image; an
                                // empty later page leaves the loaded items in view.
                                if (page == 1) {
                                    gridView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Dialog and both animations are finished for any reply. The same
                        // callback serves refresh and load-more.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No login check here; any tapped item opens its detail page by id.
        Intent intent = new Intent(this, ShopWebActivity.class);
        intent.putExtra("title", "机构详情");
        intent.putExtra("id", recMechanismBeanList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Cleared and notified before the request so the new first page is not appended after the
        // old items.
        page = 1;
        recMechanismBeanList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request; onError reverts it on failure.
        page++;
        getData();
    }

    public void back(View view) {
        finish();
    }
}
