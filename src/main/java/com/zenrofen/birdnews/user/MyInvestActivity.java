/*
 * Shows the signed-in user's investment entries in a paged grid and opens a web detail screen when
 * one is tapped. onCreate shows a loading dialog and then calls getList, which fetches the current
 * page for the stored user id and appends the parsed entries to investBeanList, the list the
 * adapter reads from. Pull-to-refresh resets page to 1 and clears the list before fetching.
 * Load-more raises page first, and a failed request lowers it again. Each callback dismisses the
 * dialog and ends both the refresh and the load-more animations.
 */
package com.zenrofen.birdnews.user;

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
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.user.adapter.MyInvestAdapter;
import com.zenrofen.birdnews.user.bean.MyInvestBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class MyInvestActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;
    /**
     * One-based page number sent with each request; a refresh resets it to 1 and load-more adds
     * one.
     */
    private int page = 1;
    /**
     * Shared with the adapter by reference, so entries appended here show once
     * notifyDataSetChanged is called.
     */
    private List<MyInvestBean> investBeanList = new ArrayList<>();
    private MyInvestAdapter adapter;
    private int userId;

    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invest);
        ButterKnife.bind(this);

        // The dialog is shown before the first request and dismissed in both callbacks, so it
        // covers only the initial load.
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();


        userId = UserUtils.getUserId(this);
        adapter = new MyInvestAdapter(this, investBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The first fetch starts before the refresh listeners are set; they only react to later
        // user gestures.
        getList();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopWebActivity.class);
        intent.putExtra("title", "投融资详情");
        // Grid position indexes investBeanList directly, because the adapter was built on this
        // same list.
        intent.putExtra("id", investBeanList.get(position).getId());
        startActivity(intent);
    }

    /**
     * Requests one page for userId and appends the results, so the list grows page by page until a
     * refresh clears it.
     */
    private void getList() {
        OkHttpUtils.get().url("http://user2.newsapp.example/user_invest/lists")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Undo the increment made by onLoadmore so the next load-more asks for the
                        // same page again; page 1 is never lowered to 0.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        // Nothing in the views changes unless the response reports success; only
                        // the dialog and the animations are closed below.
                        if (jsonUtils.success()) {
                            if (jsonUtils.notNull()) {
                                gridView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        // Each array element is turned back into text and parsed
                                        // on its own; an element that cannot be read from the
                                        // array is logged and skipped, so the rest still load.
                                        MyInvestBean investBean = new Gson().fromJson(array.get(i).toString(), MyInvestBean.class);
                                        investBeanList.add(investBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty result on page 1 means the user has no entries, so the
                                // placeholder replaces the grid; an empty later page keeps the
                                // rows already shown.
                                if (page == 1) {
                                    no_result.setVisibility(View.VISIBLE);
                                    gridView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Both finish calls run on every response, since the same callback serves
                        // refresh and load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Clear and notify before the request, so the old rows are gone while the first page
        // reloads.
        investBeanList.clear();
        adapter.notifyDataSetChanged();
        getList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raise the page before fetching; onError lowers it again if the request fails.
        page++;
        getList();
    }

    public void back(View view) {
        finish();
    }
}
