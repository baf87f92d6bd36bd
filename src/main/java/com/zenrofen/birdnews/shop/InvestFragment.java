/*
 * Shows an investment page with a banner carousel in a child CycleViewPager and a grid of items,
 * both filled from one HTTP request. onCreateView binds the views, attaches the carousel, clears
 * the lists and fetches, and each pull-to-refresh clears the lists again and fetches anew. The
 * response appends to both lists, rebuilds the banner pages when there are banners, and notifies
 * the grid. Tapping a grid item sends a logged-out user to login, and a logged-in user to an order
 * screen or a details page depending on the item's is_buy value.
 */
package com.zenrofen.birdnews.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.shop.adapter.InvestGridAdapter;
import com.zenrofen.birdnews.shop.bean.InvestBean;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.utils.CycleViewPager.BannerBean;
import com.zenrofen.birdnews.utils.CycleViewPager.CycleViewPager;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshListener {
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Child fragment that displays the banner pages; it is created with each view and configured
     * by setBanner once data arrives.
     */
    private CycleViewPager cycleViewPager;
    private List<RoundImageView> vpImages;
    private Context context;
    private InvestGridAdapter adapter;
    /**
     * Both lists are fields that outlive the fragment's view, so each fetch is preceded by a clear
     * to keep entries from doubling.
     */
    private List<InvestBean> investBeanList = new ArrayList<>();
    private List<BannerBean> bannerList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finance, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        cycleViewPager = new CycleViewPager();
        Bundle bundle = new Bundle();
        // type 1 is handed to the carousel as an argument; CycleViewPager decides what it means.
        bundle.putInt("type", 1);
        cycleViewPager.setArguments(bundle);
        this.getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_viewpager, cycleViewPager).commit();

        adapter = new InvestGridAdapter(context, investBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        investBeanList.clear();
        bannerList.clear();
        getData();
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled; there is no paging.
        refreshLayout.setEnableLoadmore(false);

        scrollView.smoothScrollTo(0, 0);
        return view;
    }

    //网络请求
    private void getData() {
        OkHttpUtils.get().url("http://shop.example/invest/index")
                .addParams("user_id", "" + UserUtils.getUserId(context))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner stops and the lists stay as they were, which is empty
                // after a refresh.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response may arrive after the fragment is detached; returning early avoids
                // loading images and notifying the adapter for a fragment with no activity.
                if (!isAdded()) return;
                JsonUtils jsonUtils = new JsonUtils(response, false);
                if (jsonUtils.success()) {
                    JSONObject data = jsonUtils.getData();

                    try {
                        // A missing lists or banner_lists key throws; the catch then skips
                        // everything after it, including the grid notify, while finishRefresh
                        // below still runs.
                        JSONArray lists = data.getJSONArray("lists");
                        for (int i = 0; i < lists.length(); i++) {
                            InvestBean investBean = new Gson()
                                    .fromJson(lists.get(i).toString(), InvestBean.class);
                            investBeanList.add(investBean);
                        }

                        JSONArray banner_lists = data.getJSONArray("banner_lists");
                        for (int i = 0; i < banner_lists.length(); i++) {
                            JSONObject jsonObject = (JSONObject) banner_lists.opt(i);
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.setImg_url(jsonObject.getString("ad_code"));
                            bannerList.add(bannerBean);
                        }
                        // setBanner reads the first and last entries, so it needs at least one
                        // banner.
                        if (bannerList.size() > 0)
                            setBanner();
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    private void setBanner() {
        // A new list on each call, so a refresh rebuilds every page instead of adding to the old
        // ones.
        vpImages = new ArrayList<>();
        vpImages.clear();
        // Pages are laid out as last, all banners, then first, so the carousel can wrap: banners
        // A, B, C give pages C, A, B, C, A.
        RoundImageView imageView0 = new RoundImageView(context);
        if (!"".equals(bannerList.get(bannerList.size() - 1).getImg_url())) {
            Glide.with(this).load(bannerList.get(bannerList.size() - 1).getImg_url()).into(imageView0);
            imageView0.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView0.setType(RoundImageView.TYPE_ROUND);
            vpImages.add(imageView0);
        }

        for (int i = 0; i < bannerList.size(); i++) {
            RoundImageView imageView = new RoundImageView(context);
            // A banner with an empty URL gets no page, which makes the page list shorter than
            // bannerList.
            if (!"".equals(bannerList.get(i).getImg_url())) {
                Glide.with(this).load(bannerList.get(i).getImg_url()).into(imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setType(RoundImageView.TYPE_ROUND);
                vpImages.add(imageView);
            }
        }

        RoundImageView imageView1 = new RoundImageView(context);
        if (!"".equals(bannerList.get(0).getImg_url())) {
            Glide.with(this).load(bannerList.get(0).getImg_url()).into(imageView1);
            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView1.setType(RoundImageView.TYPE_ROUND);
            vpImages.add(imageView1);
        }

        cycleViewPager.setCycle(true);
        cycleViewPager.setData(vpImages, bannerList, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
    }

    @OnClick({R.id.find_money, R.id.find_project})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_money: {
                Intent intent = new Intent(context, InvestListActivity.class);
                // The same list screen opens with type 1 here and type 2 below.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            case R.id.find_project: {
                Intent intent = new Intent(context, InvestListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if (UserUtils.isLogin(context)) {
            // An is_buy of 0 opens the order screen with order_type 2; any other value opens the
            // details web page for the same id.
            if (investBeanList.get(position).getIs_buy() == 0) {
                intent = new Intent(context, MainOrderActivity.class);
                intent.putExtra("order_type", 2);
                intent.putExtra("id", investBeanList.get(position).getId());
            } else {
                intent = new Intent(context, ShopWebActivity.class);
                intent.putExtra("title", "投融资详情");
                intent.putExtra("id", investBeanList.get(position).getId());
            }
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        if (intent != null)
            startActivity(intent);
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(BannerBean data, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
            }
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing and notifying first empties the grid at once; getData then appends the fresh
        // data.
        investBeanList.clear();
        adapter.notifyDataSetChanged();
        bannerList.clear();
        getData();
    }
}
