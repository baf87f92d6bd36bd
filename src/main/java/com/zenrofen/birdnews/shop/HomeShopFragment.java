/*
 * Builds the shop home screen. On creation it shows a loading dialog, puts a banner pager child
 * fragment in place, and starts two separate GET requests. One loads the home layout (banners,
 * newest ad, coupons, timed event, articles, center image); the other loads a page of goods. The
 * home response fills views through initData, which ends the refresh and dismisses the dialog. The
 * goods response appends to homeGoodsBeanList, which the grid adapter reads. Pull-to-refresh
 * resets paging and reloads both requests, and load-more asks for the next goods page. A
 * background thread posts a tick each second to mHandler, which counts expendLong down until
 * onDestroy sets isDestroyed.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.CouponRecyclerAdapter;
import com.zenrofen.birdnews.shop.adapter.HomeGridAdapter;
import com.zenrofen.birdnews.shop.adapter.ShopNewsRecyclerAdapter;
import com.zenrofen.birdnews.shop.bean.HomeGoodsBean;
import com.zenrofen.birdnews.shop.bean.ShopHomeBean;
import com.zenrofen.birdnews.utils.AdUtils;
import com.zenrofen.birdnews.utils.CycleViewPager.BannerBean;
import com.zenrofen.birdnews.utils.CycleViewPager.CycleViewPager;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.NoScrollGridView;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zenrofen.birdnews.utils.ScrollRecyclerView;
import com.zenrofen.birdnews.utils.TimeUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the grid's item-click listener and as the refresh layout's refresh and load-more
 * listener, so this one instance handles all three callbacks.
 */
public class HomeShopFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.recycler_view)
    ScrollRecyclerView recyclerView;
    /**
     * Child fragment created in onCreateView; setBanner later hands it the image views, the banner
     * data and the click listener.
     */
    private CycleViewPager cycleViewPager;
    /**
     * Banner views passed to the pager: a copy of the last banner, then each banner, then a copy
     * of the first. Three banners with non-empty URLs give five views.
     */
    private List<RoundImageView> vpImages;
    @BindView(R.id.grid_view)
    NoScrollGridView gridView;
    /**
     * Link and image pairs rebuilt by setBanner. The click listener indexes it with position minus
     * one to skip the leading copy.
     */
    private List<BannerBean> bannerList = new ArrayList<>();

    private Context context;
    private int userId;
    private MyToast myToast;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.coupon_lay)
    LinearLayout couponLay;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.img_insane)
    ImageView insaneImg;
    @BindView(R.id.new_activity_img)
    RoundImageView newActivityImg;
    @BindView(R.id.recycler_view_news)
    RecyclerView newsRecyclerView;
    @BindView(R.id.rec_img)
    ImageView recImg;
    @BindView(R.id.time)
    TextView CrazyTimeTv;
    @BindView(R.id.time_tips)
    TextView time_tips;
    @BindView(R.id.new_activity_view)
    View new_activity_view;

    /**
     * Remaining countdown in milliseconds. initTimeRun sets it, and each handler tick lowers it by
     * 1000, stopping at zero.
     */
    private Long expendLong;
    private Dialog dialog;
    private HomeGridAdapter adapter;
    /**
     * Link of the first newest ad, saved by initData. It stays null until home data with such an
     * ad arrives.
     */
    private String top_ad_link;

    /**
     * The grid adapter holds this same list, so changes need notifyDataSetChanged. onItemClick
     * indexes it by grid position.
     */
    private List<HomeGoodsBean> homeGoodsBeanList = new ArrayList<>();
    /**
     * Keeps a refresh that runs initData again from starting a second ticker thread. Once set to
     * true it is never reset.
     */
    private boolean isHandlerRun = false;
    /**
     * Written on the main thread in onDestroy and read by the ticker thread, hence volatile. The
     * ticker loop ends only when it turns true.
     */
    private volatile boolean isDestroyed = false;
    /**
     * Goods page sent to the server. It starts at 1, rises on load-more and drops back by one when
     * that request fails.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_home, container, false);
        // Binding has to happen before any of the annotated view fields below are used.
        ButterKnife.bind(this, view);
        myToast = new MyToast(getActivity());
        userId = UserUtils.getUserId(getActivity());
        // The dialog stays up until the requestData callback dismisses it, through initData on
        // success or directly on failure.
        dialog = LoadingDialog.createLoadingDialog(getActivity());
        dialog.show();
        context = getActivity();

        cycleViewPager = new CycleViewPager();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        cycleViewPager.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_viewpager, cycleViewPager).commit();

        adapter = new HomeGridAdapter(context, homeGoodsBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // The two requests complete independently and in either order, and each ends its own
        // refresh-layout indicator.
        requestData();
        getGoodsList();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        return view;
    }

    /**
     * Fetches one goods page and appends its items to homeGoodsBeanList. It never clears the list,
     * so a fresh load has to clear it first, as onRefresh does.
     */
    private void getGoodsList() {
        OkHttpUtils.get()
                .url("http://shop.example/index/indexGoods")
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more undoes the increment so the next attempt asks for the same
                // page: page 3 fails and page becomes 2. Page 1 is never lowered.
                refreshLayout.finishLoadmore();
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {

                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    // An empty data section adds nothing, but the load-more indicator is still
                    // closed below.
                    if (!jsonUtils.notNull()) {


                    } else {
                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // Each element is turned back into a string and parsed by Gson on
                                // its own. An element whose array.get throws JSONException is
                                // skipped, and the rest still load.
                                HomeGoodsBean bean = new Gson().fromJson(array.get(i).toString(), HomeGoodsBean.class);
                                homeGoodsBeanList.add(bean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Reached on both success and a server-reported failure, so the load-more spinner
                // stops either way.
                refreshLayout.finishLoadmore();
            }
        });

    }


    @OnClick({R.id.new_activity_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_activity_img:
                // Uses the link initData saved from the first newest ad.
                AdUtils adUtils = new AdUtils(getActivity(), top_ad_link);
                adUtils.onAdClick();
                break;
        }

    }


    /**
     * Loads the home layout. On success initData ends the refresh and dismisses the dialog; on
     * errors and failure responses this callback does both itself.
     */
    private void requestData() {
        OkHttpUtils.get()
                .url("http://shop.example/index")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                if (jsonUtils.success()) {
                    // The full response is parsed again as ShopHomeBean; JsonUtils only decides
                    // whether it succeeded.
                    ShopHomeBean bean = new Gson().fromJson(response, ShopHomeBean.class);
                    initData(bean.getData());

                } else {
                    refreshLayout.finishRefresh();
                    dialog.dismiss();
                }

            }
        });

    }


    private void initData(ShopHomeBean.DataBean data) {

        // A section with an empty list is left as it was, except coupons, whose block is hidden.
        if (data.getBanner_lists().size() > 0) {
            setBanner(data.getBanner_lists());
        }
        if (data.getNewest().size() > 0) {
            new_activity_view.setVisibility(View.VISIBLE);
            newActivityImg.setVisibility(View.VISIBLE);
            // Only the first newest entry is used: its image fills newActivityImg and its link
            // becomes top_ad_link.
            String ad_code = data.getNewest().get(0).getAd_code();
            Glide.with(context).load(ad_code).into(newActivityImg);
            top_ad_link = data.getNewest().get(0).getAd_link();
        }
        if (data.getCoupon_lists().size() > 0) {
            couponLay.setVisibility(View.VISIBLE);
            setCouponRecycler(data.getCoupon_lists());
        } else {
            couponLay.setVisibility(View.GONE);
        }
        if (data.getCry_night().size() > 0) {
            Glide.with(context).load(data.getCry_night().get(0).getAd_code()).into(insaneImg);

            // Chooses the countdown target from the first entry's start and end times, in seconds.
            // If TimeUtils.timeCompare passes against the start time, it counts to the start.
            // Otherwise, if it passes against the end time, it counts to the end. Otherwise it
            // shows the ended label and zeros.
            ShopHomeBean.DataBean.cryNight cryNight = data.getCry_night().get(0);
            int start_time = cryNight.getStart_time();
            int end_time = cryNight.getEnd_time();
            Long timeStamp = System.currentTimeMillis() / 1000;
            // Epoch seconds converted to int through a string. parseInt accepts the value only
            // while it fits in an int.
            int current_time = Integer.parseInt(timeStamp + "");
            if (TimeUtils.timeCompare(start_time, current_time)) {
                time_tips.setText("距开始：");
                // initTimeRun reuses a single ticker thread, so a later refresh only resets
                // expendLong.
                initTimeRun(current_time, start_time);
            } else {
                if (TimeUtils.timeCompare(end_time, current_time)) {
                    time_tips.setText("距结束：");
                    initTimeRun(current_time, end_time);
                } else {
                    time_tips.setText("已结束：");
                    CrazyTimeTv.setText("00:00:00");
                }
            }
        }

        // Runs on every load without a size check and replaces the news adapter each time.
        setRecycleView(data.getArticle_lists());

        if (data.getCenter().size() > 0) {
            Glide.with(context).load(data.getCenter().get(0).getAd_code()).into(recImg);
        }

        //返回后自动重新获取焦点到顶部
        scrollView.smoothScrollTo(0, 0);
        // On success the refresh and dialog end here. The goods request closes load-more on its
        // own.
        refreshLayout.finishRefresh();
        dialog.dismiss();

    }

    /**
     * Stores the time left from current_time to end_time, as computed by TimeUtils.getExpendLong.
     * Only the first call starts the ticker; later calls just replace expendLong, which the
     * running ticker keeps counting down.
     */
    private void initTimeRun(int current_time, int end_time) {
        expendLong = TimeUtils.getExpendLong(current_time, end_time);
        if (!isHandlerRun) {
            isHandlerRun = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sleeps a second and then posts a tick, so every view update happens in
                    // mHandler rather than on this thread.
                    while (!isDestroyed) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        // Must match the 1000 case in mHandler, or the tick is ignored.
                        msg.what = 1000;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }

    }

    private void setRecycleView(List<ShopHomeBean.DataBean.ArticleListsBean> article_lists) {
        // Vertical scrolling is turned off so the list lays out at full height inside the outer
        // ScrollView and scrolls with it.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        newsRecyclerView.setLayoutManager(manager);
        ShopNewsRecyclerAdapter recyclerAdapter = new ShopNewsRecyclerAdapter(context, article_lists);
        newsRecyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, where each tick updates the
     * countdown text.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1000:         // 间隔1秒，实时在textView上更新时间变化。
                    isHandlerRun = true;
                    // 倒计时到零为止
                    expendLong = Math.max(expendLong - 1000, 0);
                    // Formats the remaining milliseconds as an instant in GMT, so the clock shows
                    // the duration: 3,723,000 ms gives 01:02:03. Durations of 24 hours or more
                    // wrap around, so 90,000,000 ms shows 01:00:00.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String hms = formatter.format(expendLong);
                    CrazyTimeTv.setText(hms);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds bannerList, then builds views with a copy of the last banner in front and a copy of
     * the first at the end, so the looping pager can slide past either end onto a matching image.
     */
    private void setBanner(List<ShopHomeBean.DataBean.BannerListsBean> data) {
        bannerList.clear();
        for (int i = 0; i < data.size(); i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setAd_link(data.get(i).getAd_link());
            bannerBean.setImg_url(data.get(i).getAd_code());
            bannerList.add(bannerBean);
        }

        vpImages = new ArrayList<>();
        vpImages.clear();
        RoundImageView imageView = new RoundImageView(getActivity());
        // initData calls this only with a non-empty list, so the first and last indexes exist.
        String img_url = bannerList.get(bannerList.size() - 1).getImg_url();
        // A banner with an empty image URL gets no view, so vpImages can hold fewer entries than
        // bannerList plus two.
        if (!"".equals(img_url)) {
            Glide.with(this).load(img_url).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setType(RoundImageView.TYPE_ROUND);
            vpImages.add(imageView);
        }

        for (int i = 0; i < bannerList.size(); i++) {
            imageView = new RoundImageView(getActivity());
            if (!"".equals(bannerList.get(i).getImg_url())) {
                Glide.with(this).load(bannerList.get(i).getImg_url()).into(imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setType(RoundImageView.TYPE_ROUND);
                vpImages.add(imageView);
            }
        }

        imageView = new RoundImageView(getActivity());
        if (!"".equals(bannerList.get(0).getImg_url())) {
            Glide.with(this).load(bannerList.get(0).getImg_url()).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setType(RoundImageView.TYPE_ROUND);
            vpImages.add(imageView);
        }

        // Turns on looping and auto-advance every 5000 ms, then centers the indicator.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(vpImages, bannerList, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerBean data, int position, View imageView) {
            // Position counts the leading copy, so position 1 maps to bannerList index 0. Clicks
            // act only while looping is on.
            if (cycleViewPager.isCycle()) {
                AdUtils adUtils = new AdUtils(getActivity(), bannerList.get(position - 1).getAd_link());
                adUtils.onAdClick();
            }
        }
    };

    /**
     * Shows coupons in a horizontal list; tapping item N claims coupon_lists entry N by its id.
     */
    private void setCouponRecycler(final List<ShopHomeBean.DataBean.CouponListsBean> coupon_lists) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        CouponRecyclerAdapter recyclerAdapter = new CouponRecyclerAdapter(context, coupon_lists);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.onItemClick(new CouponRecyclerAdapter.OnItemClickListener() {
            @Override
            public void setItemClick(int position) {
                getCoupon(coupon_lists.get(position).getId());
            }
        });

    }

    /**
     * Posts the user and coupon ids and shows whatever message the server returns, success or not.
     * Network errors do nothing.
     */
    private void getCoupon(int coupon_id) {
        OkHttpUtils.post()
                .url("http://user.example/user/getCoupon")
                .addParams("user_id", userId + "")
                .addParams("coupon_id", coupon_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                myToast.show(jsonUtils.getMessage());
                if (jsonUtils.success()) {
                }
            }
        });
    }

    /**
     * Sends each bound view to its screen. The three sale entries share SecondKillActivity and
     * differ only by the type extra 0, 1 or 2.
     */
    @OnClick({R.id.second_kill, R.id.insane_activity, R.id.insane_lay, R.id.shop_news, R.id.recommend_activity, R.id.shop_news_activity, R.id.rush_buy, R.id.group_buy})
    public void onIntent(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.recommend_activity:
                intent = new Intent(getActivity(), RecommendActivity.class);
                break;
            case R.id.insane_activity:
                intent = new Intent(getActivity(), InsaneNightActivity.class);
                break;
            case R.id.insane_lay:
                intent = new Intent(getActivity(), InsaneNightActivity.class);
                break;
            case R.id.shop_news:
                intent = new Intent(getActivity(), ShopWebActivity.class);
                intent.putExtra("title", "橙掌柜资讯");
                break;
            case R.id.shop_news_activity:
                intent = new Intent(getActivity(), ShopWebActivity.class);
                intent.putExtra("title", "橙掌柜资讯");
                break;
            case R.id.second_kill:
                intent = new Intent(getActivity(), SecondKillActivity.class);
                intent.putExtra("type", 0);
                break;
            case R.id.rush_buy:
                intent = new Intent(getActivity(), SecondKillActivity.class);
                intent.putExtra("type", 1);
                break;
            case R.id.group_buy:
                intent = new Intent(getActivity(), SecondKillActivity.class);
                intent.putExtra("type", 2);
                break;
        }
        // Covers ids that no case matches.
        if (intent != null) {
            startActivity(intent);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the goods detail page with the goods id at the tapped grid position.
        Intent intent = new Intent(context, ShopWebActivity.class);
        intent.putExtra("title", "商品详情");
        intent.putExtra("id", homeGoodsBeanList.get(position).getGoods_id());
        startActivity(intent);

    }

    /**
     * Reloads the home layout and restarts the goods list from page 1. The list is cleared and the
     * grid notified before the request, so old items do not mix with the new page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData();
        page = 1;
        homeGoodsBeanList.clear();
        adapter.notifyDataSetChanged();
        getGoodsList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request; the error path of getGoodsList lowers it again.
        page++;
        getGoodsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the ticker loop after its current sleep, and the next line drops ticks that are
        // already queued.
        isDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
