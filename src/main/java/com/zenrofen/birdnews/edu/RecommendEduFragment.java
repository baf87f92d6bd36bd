/*
 * Builds the recommended education screen from one request: a looping banner pager above a list of
 * recommendation groups, with pull-to-refresh only. A loading dialog covers the first load and is
 * dismissed by either callback. The answer's ad_list is kept to banners that have an image and
 * given to a CycleViewPager child fragment via setBanner, while groups from list with a non-empty
 * inner list are appended to the list held by RecEduAdapter. Refreshing clears the groups and
 * repeats the same request; a banner tap maps the pager position back into bannerList and opens
 * that ad.
 */
package com.zenrofen.birdnews.edu;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.adapter.RecEduAdapter;
import com.zenrofen.birdnews.edu.bean.EduRecBean;
import com.zenrofen.birdnews.utils.AdUtils;
import com.zenrofen.birdnews.utils.CycleViewPager.BannerBean;
import com.zenrofen.birdnews.utils.CycleViewPager.CycleViewPager;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendEduFragment extends Fragment implements OnRefreshListener {



    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created and shown only in onCreateView; a pull-to-refresh does not show it again, though
     * both callbacks still dismiss it.
     */
    private Dialog dialog;

    /**
     * Pager views arranged as a copy of the last banner, each banner, then a copy of the first;
     * setBanner rebuilds it each time.
     */
    private List<RoundImageView> vpImages;

    //轮播图
    private List<BannerBean> bannerList;

    //精品课程，推荐课程
    private List<EduRecBean> eduRecBeanList = new ArrayList<>();
    private RecEduAdapter adapter;

    private CycleViewPager cycleViewPager;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edu_recommend, container, false);
        ButterKnife.bind(this, view);

        dialog = LoadingDialog.createLoadingDialog(getActivity());
        dialog.show();
        // The pager must be in the child fragment container before any answer, since setBanner
        // only passes it data.
        cycleViewPager = new CycleViewPager();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        cycleViewPager.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_viewpager, cycleViewPager).commit();



        // Emptied before the adapter is built, because this field survives when the view is
        // created again and would otherwise repeat old rows.
        eduRecBeanList.clear();
        adapter = new RecEduAdapter(getActivity(), eduRecBeanList);
        mListView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        // No load-more: the endpoint is called without a page and returns everything at once.
        refreshLayout.setEnableLoadmore(false);


        initData();

        scrollView.smoothScrollTo(0, 0);
        return view;
    }


    private void initData(){
        OkHttpUtils
                .get()
                .url("http://edu2.newsapp.example/index/lists")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both the dialog and the indicator are closed on failure, leaving
                        // whatever the list showed before.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return; // the screen was left before the answer came
                        // Object form; data is read only when success() holds.
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            JSONObject data = jsonUtils.getData();
                            try {
                                // If ad_list is missing the JSONException skips everything after
                                // it; if only list is missing the banners are already set but no
                                // groups are added.
                                JSONArray ad_list = data.getJSONArray("ad_list");
                                // A fresh list for each answer, so a refresh swaps the banners
                                // instead of appending.
                                bannerList = new ArrayList<>();
                                for (int i = 0; i < ad_list.length(); i++) {

                                    BannerBean bannerBean = new Gson().fromJson(ad_list.get(i).toString(), BannerBean.class);
                                    // a banner without an image gets no page, so it takes no place in the list either
                                    if (!"".equals(bannerBean.getImg_url())) bannerList.add(bannerBean);

                                }

                                // setBanner needs at least one entry, since it reads both the
                                // first and last; with none the pager is left as it was.
                                if (bannerList.size() > 0) {
                                    setBanner();
                                }

                                JSONArray list = data.getJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {

                                    EduRecBean eduRecBean = new Gson().fromJson(list.get(i).toString(), EduRecBean.class);
                                    // A group with an empty inner list is dropped.
                                    if(eduRecBean.getList().size() > 0){
                                        eduRecBeanList.add(eduRecBean);
                                    }
                                }
                                // Notified once after the loop, not per group.
                                adapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Closed whether or not success() held, before the refresh indicator ends.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                    }
                });

    }

    /**
     * Example: banners X and Y give views Y, X, Y, X, four views for two banners. The leading copy
     * shifts every real banner one place right, which banner clicks undo by subtracting one.
     */
    private void setBanner(){
        vpImages = new ArrayList<>();
        vpImages.clear();
        RoundImageView img = new RoundImageView(getActivity());
        String url = bannerList.get(bannerList.size() - 1).getImg_url();
        if (!"".equals(url)) {
            Glide.with(this).load(url).into(img);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setType(RoundImageView.TYPE_ROUND);
            // The radius comes from the x5 dimension in pixels, truncated to an int.
            img.setBorderRadius((int) getResources().getDimension(R.dimen.x5));
            vpImages.add(img);
        }

        for (int i = 0; i < bannerList.size(); i++) {
            RoundImageView view = new RoundImageView(getActivity());
            if (!"".equals(bannerList.get(i).getImg_url())) {
                Glide.with(this).load(bannerList.get(i).getImg_url()).into(view);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setType(RoundImageView.TYPE_ROUND);
                view.setBorderRadius((int) getResources().getDimension(R.dimen.x5));
                vpImages.add(view);
            }
        }

        RoundImageView view = new RoundImageView(getActivity());
        if (!"".equals(bannerList.get(0).getImg_url())) {
            Glide.with(this).load(bannerList.get(0).getImg_url()).into(view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setType(RoundImageView.TYPE_ROUND);
            view.setBorderRadius((int) getResources().getDimension(R.dimen.x5));
            vpImages.add(view);
        }


        // Turns cycle mode on; banner clicks are handled only while isCycle() is true.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(vpImages, bannerList, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(BannerBean data, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                // Position minus one steps over the leading copy, so position 2 maps to bannerList
                // index 1.
                AdUtils adUtils = new AdUtils(getActivity(), bannerList.get(position - 1).getAd_link());
                adUtils.onAdClick();
            }
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Empties the visible list straight away, then refetches; the loading dialog is not shown
        // for this reload.
        eduRecBeanList.clear();
        adapter.notifyDataSetChanged();
        initData();
    }
}
