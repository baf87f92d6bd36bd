/*
 * Shows a paged grid of items fetched from the server, with pull-to-refresh, load-more, a detail
 * screen per item and a filter screen. getData sends the current page and the filter fields and
 * appends the parsed FeiYiBean entries to feiYiBeanList, which the grid adapter displays. area_id
 * comes from the launching intent, while area_name and the price bounds come back from
 * CultureScreenActivity. Refresh and a new filter reset page to 1 and clear the list before
 * fetching. Load-more increments page first, and a failed request rolls that back.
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
import com.zenrofen.birdnews.shop.adapter.FeiYiGridAdapter;
import com.zenrofen.birdnews.shop.bean.FeiYiBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class FeiYiActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.grid_view) GridView gridView;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result) ImageView no_result;
    private Dialog dialog;
    /**
     * Shared by the adapter, onItemClick and getData; entries are only appended by responses, so
     * callers clear it before reloading page 1.
     */
    private List<FeiYiBean> feiYiBeanList = new ArrayList<>();
    private FeiYiGridAdapter adapter;
    /**
     * One-based page number that getData sends with each request.
     */
    private int page = 1;

    /**
     * Filter values sent with every request; the defaults apply until a filter result replaces
     * them.
     */
    private String area_name = "";
    private int area_id;
    private int min_price = 0;
    private int max_price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fei_yi);
        ButterKnife.bind(this);

        dialog = LoadingDialog.createLoadingDialog(this);
        // The loading dialog covers the first request and is dismissed when it is answered or fails.
        dialog.show();

        adapter = new FeiYiGridAdapter(this, feiYiBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        // Read before getData, because the first request sends it; 0 if the extra is absent.
        area_id = getIntent().getIntExtra("area_id", 0);

        getData();
    }

    private void getData() {
        OkHttpUtils
                .get()
                .url("http://shop.api.example/goods/feiyiLists")
                .addParams("page", ""+page)
                .addParams("area_id", ""+area_id)
                .addParams("area_name", area_name)
                .addParams("min_price", ""+min_price)
                .addParams("max_price", ""+max_price)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Undoes the increment from onLoadmore so the next load-more asks for the
                        // same page again; a failed page 3 leaves page at 2, and page 1 is never
                        // lowered.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            if(jsonUtils.notNull())
                            {
                                gridView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray jsonArray = jsonUtils.getArray();
                                for (int i=0; i < jsonArray.length(); i++) {
                                    try {
                                        // Gson parses each element's JSON text into a FeiYiBean; a
                                        // JSONException while reading an element skips just that
                                        // element.
                                        FeiYiBean feiYiBean = new Gson().fromJson(jsonArray.get(i).toString(), FeiYiBean.class);
                                        feiYiBeanList.add(feiYiBean);
                                    } catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else
                            {
                                // An empty result on page 1 means nothing matches, so the
                                // placeholder image replaces the grid; an empty later page keeps
                                // the items already shown.
                                if(page == 1)
                                {
                                    gridView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs whether or not the response succeeded, so the dialog and any
                        // refresh or load-more animation always end.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopWebActivity.class);
        intent.putExtra("title", "非遗详情");
        // The position indexes feiYiBeanList directly because the adapter was built on this same
        // list.
        intent.putExtra("id", feiYiBeanList.get(position).getArticle_id());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Clearing and redrawing before the request keeps old items from mixing with the new page
        // 1.
        feiYiBeanList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request; onError rolls it back if the request fails.
        page++;
        getData();
    }

    public void back(View view) {
        finish();
    }

    public void screen(View view) {
        Intent intent = new Intent(this, CultureScreenActivity.class);
        // Type 2 selects which area names the filter screen loads; request code 1 is what
        // onActivityResult checks.
        intent.putExtra("type", 2);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the filter screen without confirming gives a null data intent, keeping the
        // current filters and list; resultCode is not checked.
        if (data != null && requestCode == 1) {
            area_name = data.getStringExtra("area_name");
            min_price = data.getIntExtra("min_price", 0);
            max_price = data.getIntExtra("max_price", 0);
            // The dialog is shown again because the list is emptied and reloaded from page 1 with
            // the new filters.
            dialog.show();
            page = 1;
            feiYiBeanList.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
    }
}
