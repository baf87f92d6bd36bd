/*
 * Lists news articles for one category id passed in the Intent, loading pages from an HTTP
 * endpoint into a RecyclerView with pull-to-refresh and load-more. onCreate reads the id, sets up
 * the list and calls getList for page 1. onRefresh resets the page and list and onLoadmore
 * advances the page, and both then call getList again. getList's callback appends the parsed items
 * to the shared list, rolls the page back on failure and finishes the refresh indicators.
 */
package com.zenrofen.birdnews.news;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.adapter.NewsRecyclerAdapter;
import com.zenrofen.birdnews.news.bean.NewsBean;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class SpecNewsActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private NewsRecyclerAdapter adapter;
    private int spec_id;
    private Dialog dialog;
    private int page = 1;
    private List<NewsBean> newsBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spec_news);
        dialog = LoadingDialog.createLoadingDialog(this);
        // The loading dialog covers only the first load and is dismissed by the first response.
        dialog.show();
        new ActionBarTools(this).setPaddingTop(getWindow(), 1);
        ButterKnife.bind(this);
        // Without the "spec_id" extra the id defaults to 0, and that value is sent as-is.
        spec_id = getIntent().getIntExtra("spec_id", 0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new NewsRecyclerAdapter(this, newsBeanList);
        recyclerView.setAdapter(adapter);
        getList();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void getList() {
        // Requests one page for the current spec_id and page. Results are appended to
        // newsBeanList, so callers must clear the list themselves when starting over from page 1.
        OkHttpUtils.get().url("http://api.news-service.example/article/lists.html")
                .addParams("spec_id", spec_id + "")
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Rolls back the increment from onLoadmore so the same page is requested next
                // time; page 1 stays put.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    if (jsonUtils.notNull()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonUtils.getArray();
                        // An element that throws JSONException is skipped; the others are still
                        // added before the adapter is notified once.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                NewsBean newsBean = new Gson().fromJson(jsonArray.get(i).toString(), NewsBean.class);
                                newsBeanList.add(newsBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page keeps the items already shown. An empty first page
                        // hides the list, and the next non-empty reply shows it again.
                        if (page == 1)
                            recyclerView.setVisibility(View.GONE);
                    }
                }
                // This runs even when success() fails, so the dialog and indicators are closed
                // after every reply.
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        newsBeanList.clear();
        adapter.notifyDataSetChanged();
        getList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getList();
    }
}
