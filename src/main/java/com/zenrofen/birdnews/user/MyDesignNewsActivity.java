/*
 * Shows the news items the signed-in user has published, loaded in pages from the user's made-news
 * endpoint. page and myNewsBeanList are the shared state: onRefresh resets both before calling
 * getMyNews, and onLoadmore advances page first. getMyNews's callback appends the parsed rows,
 * picks between the list and the empty image, and ends the loading dialog and refresh animation. A
 * row tap reads the item at that position in the same list and opens the news list screen with its
 * art_id.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.DesignNewsListActivity;
import com.zenrofen.birdnews.user.adapter.MyNewsListAdapter;
import com.zenrofen.birdnews.user.bean.MyNewsBean;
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

/**
 * 我发布的资讯
 */

public class MyDesignNewsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Displays myNewsBeanList directly, so it sees every add and clear made in this class.
     */
    private MyNewsListAdapter adapter;
    private Dialog dialog;
    private int userId;
    private List<MyNewsBean> myNewsBeanList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; kept in step with what is loaded by the refresh,
     * load-more and error handlers.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // Dismissed by getMyNews's callbacks on both success and failure.
        dialog.show();
        // Read once; every page request uses this id.
        userId = UserUtils.getUserId(this);
        adapter = new MyNewsListAdapter(this, myNewsBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // The first request goes out with page 1 and an empty list.
        getMyNews();
    }

    // 获取我的资讯
    private void getMyNews() {
        OkHttpUtils.get().url("http://news2.newsapp.example/user/my_made_news").addParams("user_id", "" + userId)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A failed load-more is undone, e.g. page moved to 2, the request fails,
                        // page returns to 1 and the next pull asks for 2 again.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            // New rows are added after the existing ones, which is how later pages
                            // extend the list.
                            if (jsonUtils.notNull()) {
                                listView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray data = jsonUtils.getArray();
                                for (int i = 0; i < data.length(); i++) {
                                    try {
                                        // An unreadable element is skipped; the rest of the page
                                        // is still added.
                                        MyNewsBean myNewsBean = new Gson().fromJson(data.get(i).toString(), MyNewsBean.class);
                                        myNewsBeanList.add(myNewsBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else if (page == 1) {
                                listView.setVisibility(View.GONE);
                                no_result.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached on every response so neither the spinner nor a pull gesture is
                        // left running.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    // 进入资讯详细界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DesignNewsListActivity.class);
        intent.putExtra("type", 1);
        // position maps straight into myNewsBeanList, the list behind the adapter.
        intent.putExtra("art_id", myNewsBeanList.get(position).getArt_id());
        startActivity(intent);
    }

    // 返回
    public void back(View view) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Emptied and redrawn before the request so the reloaded page 1 replaces the old rows
        // instead of following them.
        myNewsBeanList.clear();
        adapter.notifyDataSetChanged();
        getMyNews();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advanced first so getMyNews requests the following page.
        page++;
        getMyNews();
    }
}
