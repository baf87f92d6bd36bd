/*
 * Shows one tab's news list, chosen by the nav_code argument, in a RecyclerView with
 * pull-to-refresh and load-more. The first load waits until lazyLoad finds the view prepared and
 * the fragment visible. It then triggers the refresh layout's auto-refresh, which calls onRefresh.
 * onRefresh resets to page 1 and calls getList, which appends each page's parsed items to the list
 * the adapter reads. While a refresh is in flight, isRefresh makes the touch listener swallow
 * touches on the list, and an empty first page swaps the list for a no-result image.
 */
package com.zenrofen.birdnews.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LazyFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 每一个资讯的页面
 */
public class NewsItemFragment extends LazyFragment implements OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private NewsRecyclerAdapter adapter;
    /**
     * Set the first time lazyLoad passes its checks, so the automatic first refresh happens only
     * once. Later visibility changes do not reload.
     */
    private boolean isInit;
    /**
     * Becomes true only after the views are bound. This stops lazyLoad from touching refreshLayout
     * before it exists.
     */
    private boolean isPrepared;
    /**
     * True from onRefresh until either callback runs. The touch listener returns it, so touches on
     * the list are consumed during a refresh.
     */
    private boolean isRefresh;
    private String nav_code;
    private List<NewsBean> newsBeanList = new ArrayList<>();
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_news, container, false);
        ButterKnife.bind(this, view);
        // Requires arguments carrying nav_code, as NewsFragment supplies, since the value is sent
        // with every request.
        nav_code = getArguments().getString("nav_code");

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new NewsRecyclerAdapter(getActivity(), newsBeanList);
        mRecyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setDisableContentWhenRefresh(true);//开启刷新时内容不会有任何变化
        refreshLayout.setDisableContentWhenLoading(true);//开启加载时内容不会有任何变化

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();//所有项目
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();//可见项目中 最后一个项目的位置
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefresh;
            }
        });

        isPrepared = true;
        // Called here as well because an earlier lazyLoad call may have returned before the view
        // existed.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment; both conditions must hold before anything loads.
        if (!isPrepared || !isVisible) {
            return;
        }

        if (!isInit) {
            // With no delay, this shows the refresh header and fires onRefresh, which loads page
            // 1.
            refreshLayout.autoRefresh(0);
        }
        isInit = true;
    }

    public void clickRefresh() {
        // Uses the same auto-refresh path, so the list is cleared and page 1 is loaded just as
        // with a pull.
        refreshLayout.autoRefresh(0);
    }

    private void getList() {
        // Sends the tab's nav_code and the 1-based page. Results are appended, so onRefresh clears
        // the list first.
        OkHttpUtils.get().url("http://news2.example/article/lists.html")
                .addParams("nav_code", nav_code)
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                isRefresh = false;
                // Undoes the increment from onLoadmore so the failed page is asked for again.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    if (jsonUtils.notNull()) {
                        // Shows the list again in case an earlier empty first page had hidden it.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        no_result.setVisibility(View.GONE);

                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                NewsBean newsBean = new Gson().fromJson(array.get(i).toString(), NewsBean.class);
                                newsBeanList.add(newsBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {//没有数据
                        // Only an empty first page shows the placeholder. An empty later page
                        // leaves the items already shown in place.
                        if (page == 1) {
                            mRecyclerView.setVisibility(View.GONE);
                            no_result.setVisibility(View.VISIBLE);
                        }
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                isRefresh = false;
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Set before clearing, so touches are blocked while the list is emptied and reloaded.
        isRefresh = true;
        page = 1;
        newsBeanList.clear();
        adapter.notifyDataSetChanged();
        getList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request is sent. onError lowers it again if the request
        // fails.
        page++;
        getList();
    }
}
