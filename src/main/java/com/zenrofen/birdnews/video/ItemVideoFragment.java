/*
 * Shows one video category as a paged grid. The nav_id argument selects the category, and each
 * page is fetched by POST with nav_id and page. lazyLoad starts a single initial refresh once the
 * view is bound and visible. onRefresh resets page to 1 and clears videoData, while onLoadmore
 * increments page. Each response appends to videoData, creating the grid adapter on the first
 * non-empty page, and an empty first page swaps the grid for the no_result image.
 */
package com.zenrofen.birdnews.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LazyFragment;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.video.adapter.VideoGridAdapter;
import com.zenrofen.birdnews.video.bean.VideoListBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类介绍：视频二级页面
 */


public class ItemVideoFragment extends LazyFragment implements OnLoadmoreListener, OnRefreshListener, AdapterView.OnItemClickListener {
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;
    private List<VideoListBean> videoData = new ArrayList<>();
    private int nav_id;
    /**
     * Starts at 0. onRefresh sets it to 1 before the first request when loading begins through the
     * autoRefresh in lazyLoad.
     */
    private int page;
    private MyToast myToast;
    private boolean isPrepared;
    private boolean isInit;
    private VideoGridAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_item,container,false);
        ButterKnife.bind(this,view);
        myToast = new MyToast(getActivity());
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent. A fragment created without arguments throws
        // here because the Bundle is null.
        nav_id = bundle.getInt("nav_id");
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible){
            return;
        }
        if (!isInit){
            refreshLayout.autoRefresh(0);
        }
        isInit = true;
    }

    private void getVideoList(){
        OkHttpUtils.post()
                .url("http://media.backend.example/movie/lists")
                .addParams("nav_id",nav_id+"")
                .addParams("page",page+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Rolls back a failed load-more page so it is requested again next time.
                        // For example, a failure on page 2 returns page to 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response,true);
                        if (jsonUtils.success()){
                            // When notNull() is false the result is empty. On page 1 the grid is
                            // replaced by no_result; on later pages the loaded items stay as they
                            // are.
                            if (jsonUtils.notNull()){
                                gridView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++){
                                    // A bad element skips only itself; the rest of the page is
                                    // still added.
                                    try {
                                        VideoListBean videoListBean = new Gson().fromJson(array.get(i).toString(), VideoListBean.class);
                                        videoData.add(videoListBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                setAdapter();
                            } else {
                                if (page == 1) {
                                    gridView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * The adapter holds videoData itself, so it is created once and later changes need only
     * notifyDataSetChanged. The item click listener is attached together with it.
     */
    private void setAdapter(){
        if (adapter == null) {
            adapter = new VideoGridAdapter(getActivity(),videoData);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = null;
        // Type 1 opens the details screen and any other type opens the player, which also gets the
        // id through Constant.movie_id.
        if (videoData.get(i).getType() == 1){
            intent = new Intent(getActivity(),VideoDetailsActivity.class);
        } else {
            intent = new Intent(getActivity(), VideoPlayActivity.class);
            Constant.movie_id = videoData.get(i).getMovie_id();
        }
        intent.putExtra("movie_id",videoData.get(i).getMovie_id());
        if (intent != null) {
            startActivity(intent);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        videoData.clear();
        // The adapter does not exist until the first non-empty response, hence the null check.
        if (adapter != null) adapter.notifyDataSetChanged();
        getVideoList();
    }

    // 上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the next page; onError undoes this increment if the request fails.
        page++;
        getVideoList();
    }
}
