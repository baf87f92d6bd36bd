/*
 * Shows the user's browsing history of goods in pages and lets the user clear it. getFootList
 * loads one page for the stored user id into goodsList, which backs the adapter. Refresh resets
 * page and list, load-more advances page, and the callback decides whether the list and clear
 * button or the empty image are shown. Clearing goes through a confirmation dialog to cleanFoot;
 * on success it resets paging, empties the list, shows the loading dialog again and reloads page
 * 1. Tapping a row opens that goods page in ShopWebActivity.
 */
package com.zenrofen.birdnews.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.user.adapter.UserGoodsListAdapter;
import com.zenrofen.birdnews.user.bean.GoodsBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的足迹
 */

public class MyFootActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {
    /**
     * Clear button, made visible once rows arrive and hidden when page 1 comes back empty.
     */
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * 1-based page number; reset by refresh and by a successful clear, advanced by load-more, and
     * lowered again after a failed request.
     */
    private int page = 1;
    /**
     * Shared with the adapter and the click handler; every change is followed by
     * notifyDataSetChanged.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();
    private UserGoodsListAdapter adapter;
    /**
     * Loading dialog used around list requests; showCleanDialog's local variable of the same name
     * is a different dialog.
     */
    private Dialog dialog;
    private MyToast myToast;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();
        // Read once; both the list and the clear requests use this id.
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        adapter = new UserGoodsListAdapter(this, goodsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getFootList();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Takes a View, the signature Android needs for a click handler named in a layout; it only
     * asks for confirmation before clearing.
     */
    public void clean(View view) {
        showCleanDialog();
    }

    // 清空弹窗
    private void showCleanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("确认清空全部足迹")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cleanFoot();
                    }
                });
        // This local shadows the loading-dialog field, so show here displays the confirmation, not
        // the spinner.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 清空足迹
    private void cleanFoot() {
        // Only user_id is sent, so one call clears that user's whole history.
        OkHttpUtils.get().url("http://user2.newsapp.example/user/cleanView")
                .addParams("user_id", "" + userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            // Mirrors onRefresh but also shows the loading dialog again; here
                            // dialog is the field, and getFootList's callback will dismiss it.
                            page = 1;
                            goodsList.clear();
                            adapter.notifyDataSetChanged();
                            dialog.show();
                            getFootList();
                        } else {
                            // On a failed clear the list stays as it was and only the server
                            // message is shown.
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    //商品详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopWebActivity.class);
        intent.putExtra("title", "商品详情");
        // Passes a fixed title and the tapped item's goods_id; position maps directly into
        // goodsList.
        intent.putExtra("id", goodsList.get(position).getGoods_id());
        startActivity(intent);
    }

    // 获取足迹列表
    private void getFootList() {
        OkHttpUtils.get().url("http://user2.newsapp.example/user/myview").addParams("user_id", "" + userId)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Undoes onLoadmore's step so a retry asks for the same page, e.g. a
                        // failed page 2 leaves page at 1 and the next pull requests 2 again.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            // Rows are appended after those already loaded, and the clear button
                            // is shown once there is something to clear.
                            if (jsonUtils.notNull()) {
                                JSONArray data = jsonUtils.getArray();
                                for (int i = 0; i < data.length(); i++) {
                                    try {
                                        GoodsBean goodsBean = new Gson().fromJson(data.get(i).toString(), GoodsBean.class);
                                        goodsList.add(goodsBean);
                                    } catch (JSONException e) {
                                        // An element that cannot be read from the array is skipped
                                        // without stopping the loop.
                                        e.printStackTrace();
                                    }
                                }
                                delete.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else if (page == 1) {
                                no_result.setVisibility(View.VISIBLE);
                                delete.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                        // Runs for every response, since one callback serves the first load,
                        // refresh, load-more and the reload after clearing.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Clearing before the request means page 1 replaces the old rows rather than being
        // appended to them.
        goodsList.clear();
        adapter.notifyDataSetChanged();
        getFootList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advanced before the request so getFootList sends the next page number.
        page++;
        getFootList();
    }

    public void back(View view) {
        finish();
    }
}
