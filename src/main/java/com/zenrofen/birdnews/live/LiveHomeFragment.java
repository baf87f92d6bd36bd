/*
 * Builds the recommended page of the live section: a horizontal category list, two grids of live
 * rooms whose item clicks open PhoneLivePlayActivity, and a CycleViewPager banner hosted as a
 * child fragment. onCreateView wires the lists, installs the banner fragment with a "type"
 * argument of 2, and then runs the lazy-load gate. initBanner fills the banner with five entries
 * and seven rounded images and turns on cycling and automatic paging. The banner's click listener
 * reads back from the same bannerList.
 */
package com.zenrofen.birdnews.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.LiveRoomGvAdapter;
import com.zenrofen.birdnews.live.adapter.LiveSortAdapter;
import com.zenrofen.birdnews.live.phonelive.PhoneLivePlayActivity;
import com.zenrofen.birdnews.utils.AdUtils;
import com.zenrofen.birdnews.utils.CycleViewPager.BannerBean;
import com.zenrofen.birdnews.utils.CycleViewPager.CycleViewPager;
import com.zenrofen.birdnews.utils.LazyFragment;
import com.zenrofen.birdnews.utils.NoScrollGridView;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播 推荐
 */

public class LiveHomeFragment extends LazyFragment {

    @BindView(R.id.rv_sort_live)
    RecyclerView mLiveSortRv;
    @BindView(R.id.gv_rec_live)
    NoScrollGridView mLiveRecGv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private Context context;
    /**
     * Banner pages as built by initBanner, with one more image at each end than there are entries
     * in bannerList.
     */
    private List<RoundImageView> vpImages;
    private boolean isInit;
    private boolean isPrepared;
    private List<BannerBean> bannerList = new ArrayList<>();
    private CycleViewPager cycleViewPager;
    /**
     * Handed to the banner through setData. Clicks act only while cycling is on, and they read the
     * ad link at postion-1, so with five entries page positions 1 to 5 map to bannerList indexes 0
     * to 4.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerBean data, int postion, View imageView) {
            if (cycleViewPager.isCycle()) {
                //这里可以根据点击跳转
                AdUtils adUtils=new AdUtils(getActivity(),bannerList.get(postion-1).getAd_link());
                adUtils.onAdClick();
            }
        }
    };
    @BindView(R.id.gv_live_room)
    NoScrollGridView mLiveRoomGv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_home, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        // Both list setups run after binding because they assign adapters to bound views; the
        // banner is added afterwards through a child transaction.
        initLiveSort();
        initRecLiveRoom();
        cycleViewPager= new CycleViewPager();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        cycleViewPager.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever already sits in R.id.fragment_viewpager, so a recreated view
        // ends with one banner fragment rather than several. Because commit is asynchronous, the
        // banner is not yet attached when this method returns.
        ft.replace(R.id.fragment_viewpager, cycleViewPager).commit();

        isPrepared=true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Returns until the layout is bound and the inherited isVisible flag is true; isInit then
        // lets only the first such call through.
        if (!isPrepared || !isVisible){
            return;
        }
        if (isInit) {
            return;
        }
        isInit=true;
    }

    private void initLiveSort() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLiveSortRv.setLayoutManager(manager);
        LiveSortAdapter recyclerAdapter = new LiveSortAdapter(context);
        mLiveSortRv.setAdapter(recyclerAdapter);
    }

    private void initRecLiveRoom() {
        // Each grid gets its own adapter and listener instance. An item in either grid starts
        // PhoneLivePlayActivity without passing the clicked position.
        mLiveRecGv.setAdapter(new LiveRoomGvAdapter(context));
        mLiveRoomGv.setAdapter(new LiveRoomGvAdapter(context));
        mLiveRecGv.setOnItemClickListener(new onRoomItemClickListener());
        mLiveRoomGv.setOnItemClickListener(new onRoomItemClickListener());
    }

    /**
     * 启动轮播图
     */
    private void initBanner() {
        // Cleared first, so repeated calls keep the list at five entries instead of growing it.
        bannerList.clear();
        for (int i = 0; i < 5; i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setAd_link("123");
            bannerBean.setImg_url("123");
            bannerList.add(bannerBean);
        }
        vpImages = new ArrayList<>();
        vpImages.clear();
        // Extra page at the front; the loop adds five more and one follows it, giving seven views
        // for five entries.
        RoundImageView imageView = new RoundImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setType(RoundImageView.TYPE_ROUND);
        imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_bolan));
        vpImages.add(imageView);
        for (int i = 0; i < 5; i++) {
            RoundImageView imageView1 = new RoundImageView(context);
            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView1.setType(RoundImageView.TYPE_ROUND);
            imageView1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_bolan));
            vpImages.add(imageView1);
        }
        RoundImageView imageView1 = new RoundImageView(context);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_bolan));
        imageView1.setType(RoundImageView.TYPE_ROUND);
        vpImages.add(imageView1);
        // setCycle comes before setData, which also stores the click listener whose lookup depends
        // on isCycle.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(vpImages, bannerList, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();//设置指示器位置
    }

    //房间点击
    private class onRoomItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
            startActivity(new Intent(getActivity(), PhoneLivePlayActivity.class));
        }
    }
}
