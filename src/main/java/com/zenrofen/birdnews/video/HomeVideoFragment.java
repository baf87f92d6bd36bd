/*
 * Builds the video home screen from one paged endpoint, whose responses can carry top banner ads,
 * a horizontal ad strip and a page of videos. Pull-to-refresh resets page to 1 and clears
 * videoList, and load-more increments page; both then call getData, whose callback fills the
 * views. videoList backs both the ListView adapter and the RecyclerView adapter, so both are
 * notified after every change. lazyLoad starts the first refresh only once the views are bound and
 * the fragment is visible. Share taps are forwarded to the listener set through onShare.
 */
package com.zenrofen.birdnews.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.CycleFragmentPager.CycleFragmentPager;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LazyFragment;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.ScrollRecyclerView;
import com.zenrofen.birdnews.video.adapter.HomeVideoAdRecyclerAdapter;
import com.zenrofen.birdnews.video.adapter.HomeVideoListAdapter;
import com.zenrofen.birdnews.video.adapter.HomeVideoRecycleAdapter;
import com.zenrofen.birdnews.video.bean.AdListHomeBean;
import com.zenrofen.birdnews.video.bean.AdListTopBean;
import com.zenrofen.birdnews.video.bean.HomeVideoListBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类介绍：视频首页
 */


public class HomeVideoFragment extends LazyFragment implements OnRefreshListener,OnLoadmoreListener{
    @BindView(R.id.fragment_viewpager)
    FrameLayout fragment_viewpager;
    @BindView(R.id.recycler_view)
    ScrollRecyclerView recyclerView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ad_lay)
    LinearLayout adLay;
    @BindView(R.id.recycler_video)
    RecyclerView videoRecyclerView;

    private MyToast myToast;
    private CycleFragmentPager cycleFragmentPager;
    /**
     * Page to request next. It starts at 1, is set back to 1 by onRefresh, is raised by
     * onLoadmore, and is lowered again when a request with page > 1 fails.
     */
    private int page = 1;
    private List<AdListTopBean> adListTopBeanList;
    /**
     * One list backs both adapters, so every change must be followed by notifyDataSetChanged on
     * both adapter and recycleAdapter.
     */
    private List<HomeVideoListBean> videoList = new ArrayList<>();
    private HomeVideoListAdapter adapter;
    private Dialog dialog;
    private HomeVideoRecycleAdapter recycleAdapter;
    /**
     * isPrepared becomes true once the views are bound. isInit marks that the first refresh has
     * started, so lazyLoad triggers it at most once.
     */
    private boolean isPrepared;
    private boolean isInit;
    private OnShareListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_home,container,false);
        ButterKnife.bind(this,view);
        myToast = new MyToast(getActivity());
        dialog = LoadingDialog.createLoadingDialog(getActivity());
        cycleFragmentPager = new CycleFragmentPager();
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_viewpager, cycleFragmentPager).commit();

        adapter = new HomeVideoListAdapter(getActivity(),videoList);
        listView.setAdapter(adapter);

        // Vertical scrolling is turned off so that this RecyclerView does not scroll on its own
        // inside the ScrollView.
        LinearLayoutManager videoLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        videoLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoRecyclerView.setLayoutManager(videoLinearLayoutManager);
        recycleAdapter = new HomeVideoRecycleAdapter(getActivity(),videoList);
        videoRecyclerView.setAdapter(recycleAdapter);

        adapter.onShare(new HomeVideoListAdapter.OnShareListener() {
            @Override
            public void share(int position) {
                // The shared constants are set before the listener runs so the share flow can read
                // the movie id. mListener is set only by onShare, so a host must call onShare
                // before a share tap reaches here.
                Constant.share_movie_id = videoList.get(position).getMovie_id();
                Constant.isVideoShare = true;
                mListener.share(videoList.get(position).getMovie_name(),videoList.get(position).getMovie_desc());
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = null;
                // Type 1 opens the details screen. Any other type goes straight to the player and
                // also stores the id in Constant.movie_id; both intents carry movie_id as an
                // extra.
                if (videoList.get(position).getType() == 1){
                    intent = new Intent(getActivity(),VideoDetailsActivity.class);
                } else {
                    intent = new Intent(getActivity(), VideoPlayActivity.class);
                    Constant.movie_id = videoList.get(position).getMovie_id();
                }
                if (intent != null){
                    intent.putExtra("movie_id",videoList.get(position).getMovie_id());
                    startActivity(intent);
                }
            }
        });

        // Marked ready only after all views and listeners exist, because lazyLoad may start a
        // refresh that uses them.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Returns until the views are bound and the inherited isVisible flag is set, so nothing
        // loads for a fragment that is not shown.
        if (!isPrepared || !isVisible){
            return;
        }
        if (!isInit){
            // autoRefresh(0) starts a refresh with no delay, which reaches onRefresh and so
            // getData. Setting isInit afterwards stops later calls from refreshing again and
            // wiping the loaded list.
            refreshLayout.autoRefresh(0);
        }
        isInit = true;
    }

    private void getData(){
        OkHttpUtils.get()
                .url("http://media.backend.example/movie/index")
                .addParams("page",page+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Undoes the increment from onLoadmore, so the next load-more asks for the
                        // same page again. For example, if page 3 fails, page returns to 2 and the
                        // next attempt requests 3; page 1 stays 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When success() is false, nothing changes apart from stopping the
                        // indicators below, and page is not rolled back.
                        JsonUtils jsonUtils = new JsonUtils(response,false);
                        if (jsonUtils.success()){
                            JSONObject data = jsonUtils.getData();
                            try {
                                // The banner list is rebuilt from every response, load-more pages
                                // included, so each page's home_top replaces the previous banner.
                                adListTopBeanList = new ArrayList<>();
                                JSONArray home_top = data.getJSONArray("home_top");
                                // setTopBanner is reached only with at least one ad, which keeps
                                // its get(0) and get(size - 1) valid. An empty home_top hides the
                                // banner frame instead.
                                if (home_top.length() > 0){
                                    for (int i = 0; i < home_top.length(); i++){
                                        AdListTopBean adListTopBean = new Gson().fromJson(home_top.get(i).toString(),AdListTopBean.class);
                                        adListTopBeanList.add(adListTopBean);
                                    }
                                    fragment_viewpager.setVisibility(View.VISIBLE);
                                    setTopBanner();
                                } else {
                                    fragment_viewpager.setVisibility(View.GONE);
                                }

                                List<AdListHomeBean> adListHomeBeanList = new ArrayList<>();
                                JSONArray ad_list_home = data.getJSONArray("ad_list_home");
                                // An empty ad_list_home leaves adLay as it was, so a strip shown
                                // by an earlier response stays visible.
                                if (ad_list_home.length() > 0){
                                    for (int i = 0; i < ad_list_home.length(); i++){
                                        AdListHomeBean adListHomeBean = new Gson().fromJson(ad_list_home.get(i).toString(),AdListHomeBean.class);
                                        adListHomeBeanList.add(adListHomeBean);
                                    }
                                    adLay.setVisibility(View.VISIBLE);
                                    setAdRecycler(adListHomeBeanList);
                                }

                                // Videos are appended rather than replaced, so pages accumulate
                                // until onRefresh clears the list.
                                JSONArray video_list = data.getJSONArray("video_list");
                                if (video_list.length() > 0){
                                    for (int i = 0; i < video_list.length(); i++){
                                        HomeVideoListBean videoListBean = new Gson().fromJson(video_list.get(i).toString(),HomeVideoListBean.class);
                                        videoList.add(videoListBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                    recycleAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached after both successful and failed parsing, so the indicators stop
                        // whether or not the data was read.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * Builds the banner pages with a copy of the last ad in front and a copy of the first ad at
     * the end, so n ads give n + 2 fragments: ads A, B, C become C, A, B, C, A. setWheel(true) is
     * passed only when there is more than one ad. The scroll view is then moved back to the top.
     */
    private void setTopBanner(){
        List<Fragment> fragments = new ArrayList<>();
        fragments.clear();
        int lastPosition = adListTopBeanList.size()-1;
        BannerPagerFragment fragment1 = new BannerPagerFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("author",adListTopBeanList.get(lastPosition).getAuthor());
        bundle1.putString("img_url",adListTopBeanList.get(lastPosition).getImg_url());
        bundle1.putString("ad_name",adListTopBeanList.get(lastPosition).getAdvstext());
        bundle1.putString("ad_link",adListTopBeanList.get(lastPosition).getAd_link());
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);
        for (int i = 0; i < adListTopBeanList.size(); i++){
            BannerPagerFragment fragment = new BannerPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("author",adListTopBeanList.get(i).getAuthor());
            bundle.putString("img_url",adListTopBeanList.get(i).getImg_url());
            bundle.putString("ad_name",adListTopBeanList.get(i).getAdvstext());
            bundle.putString("ad_link",adListTopBeanList.get(i).getAd_link());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        BannerPagerFragment fragment = new BannerPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("author",adListTopBeanList.get(0).getAuthor());
        bundle.putString("img_url",adListTopBeanList.get(0).getImg_url());
        bundle.putString("ad_name",adListTopBeanList.get(0).getAdvstext());
        bundle.putString("ad_link",adListTopBeanList.get(0).getAd_link());
        fragment.setArguments(bundle);
        fragments.add(fragment);
        cycleFragmentPager.setCycle(true);
        cycleFragmentPager.setData(fragments);
        if (adListTopBeanList.size() > 1) {
            cycleFragmentPager.setWheel(true);
        } else {
            cycleFragmentPager.setWheel(false);
        }

        cycleFragmentPager.setTime(5000);
        cycleFragmentPager.setIndicatorCenter();
        scrollView.smoothScrollTo(0,0);
    }

    // 广告横向滑动列表
    private void setAdRecycler(List<AdListHomeBean> ad_list){
        // A new layout manager and adapter are set on each call, so every response replaces the
        // previous ad strip rather than adding to it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        HomeVideoAdRecyclerAdapter recyclerAdapter = new HomeVideoAdRecyclerAdapter(getActivity(),ad_list);
        recyclerView.setAdapter(recyclerAdapter);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting and clearing before the request removes stale rows at once; the response then
        // fills page 1 into the empty list.
        page = 1;
        videoList.clear();
        adapter.notifyDataSetChanged();
        recycleAdapter.notifyDataSetChanged();
        getData();
    }

    // 上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request so that getData sends the next page. onError lowers it again
        // on failure.
        page++;
        getData();
    }

    public void onShare(OnShareListener listener){
        mListener = listener;
    }

    /**
     * Receives the name and description of the video whose share button was tapped.
     */
    public interface OnShareListener {
        void share(String movie_name,String movie_desc);
    }
}
