/*
 * Shows a paged list of design news items from the server, with pull-to-refresh and load-more.
 * lazyLoad and onRefresh reset to page 1 and empty the shared list before calling getDesignNews,
 * while onLoadmore only advances the page, so each response is appended after what is already
 * shown. Each response's array is parsed item by item with Gson into the list the adapter reads,
 * and then the adapter is notified. Tapping a row sends the user to login, to a payment order or
 * to the entry's inner list, depending on login state and the item's ok_made value.
 */
package com.zenrofen.birdnews.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.news.adapter.DesignNewsListAdapter;
import com.zenrofen.birdnews.news.bean.DesignNewsBean;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LazyFragment;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 设计资讯
 */

public class DesignNewsFragment extends LazyFragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    private DesignNewsListAdapter adapter;
    /**
     * The page number starts at 1. It is raised before a load-more request and lowered again on
     * failure, so a failed page is asked for again next time: if page 3 fails, page returns to 2
     * and the next load-more requests 3.
     */
    private int page = 1;
    /**
     * This is the same list instance handed to the adapter, so it must be changed in place with
     * clear and add; assigning a new list would leave the adapter showing the old one.
     */
    private List<DesignNewsBean> newsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_design_news, container, false);
        ButterKnife.bind(this, view);

        adapter = new DesignNewsListAdapter(getActivity(), newsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Assumes onCreateView has already created the adapter, since it is used right away.
        page = 1;
        newsList.clear();
        adapter.notifyDataSetChanged();

        getDesignNews();
    }

    private void getDesignNews() {
        // Results are always appended to newsList, so callers that want a fresh list must clear it
        // before calling this.
        OkHttpUtils.get().url("http://news2.example/made_news/index")
                .addParams("page", page + "")
                .addParams("user_id", UserUtils.getUserId(getActivity()) + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are finished on every outcome, which ends whichever one started
                // this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Undoes the increment from onLoadmore, so a failed page is not skipped. Page 1 is
                // never lowered below 1.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                // If the call fails or has no data, the list stays as it was, but the indicators
                // below are still stopped.
                if (jsonUtils.success()) {
                    if (jsonUtils.notNull()) {
                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0; i < array.length(); i++) {
                            // A bad element is logged and skipped, and the remaining elements
                            // still load.
                            try {
                                DesignNewsBean designNewsBean = new Gson().fromJson(array.get(i).toString(), DesignNewsBean.class);
                                newsList.add(designNewsBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if (UserUtils.isLogin(getActivity())) {
            if (newsList.get(position).getOk_made() == 0) {//未付款，跳转付款
                intent = new Intent(getActivity(), MainOrderActivity.class);
                intent.putExtra("order_type", 3);//加工资讯订单
                intent.putExtra("id", newsList.get(position).getArt_id());
            } else {
                intent = new Intent(getActivity(), DesignNewsListActivity.class);
                intent.putExtra("art_id", newsList.get(position).getArt_id());
            }
        } else {
            //未登录 跳转登录页
            intent = new Intent(getActivity(), LoginActivity.class);
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        newsList.clear();
        adapter.notifyDataSetChanged();
        getDesignNews();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request is sent. onError lowers it again if the request
        // fails.
        page++;
        getDesignNews();
    }

}
