/*
 * Shows the video section as tabs over a pager. Creating the view binds the tab strip and pager
 * and sends a request for the tab list. The reply arrives later on its callback and builds one tab
 * and one page per entry. The first entry becomes the home page, whose shares go on to the
 * listener set with onShare. Each later entry becomes a category page that gets its nav_id as an
 * argument.
 */
package com.zenrofen.birdnews.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.VideoUrlConstant;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.video.bean.VideoTabBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频：tabs from the video service; the first one is the video home page, each other one the
 * videos of its category. A search entry opens the video search; a share from the home page goes
 * to the listener set with onShare.
 */
public class VideoFragment extends Fragment {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private OnShareListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_video, container, false);
        ButterKnife.bind(this, view);
        // The tab request goes out each time the view is created; tabs and pages appear only once
        // its reply arrives.
        getTabData();
        return view;
    }

    @OnClick(R.id.search_lay)
    public void search(View v) {
        startActivity(new Intent(getActivity(), SearchVideoActivity.class));
    }

    private void getTabData() {
        OkHttpUtils.get().url(VideoUrlConstant.TOP_VIDEO_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                // Tabs are built only when both JsonUtils checks pass; otherwise the tab strip and
                // pager stay empty.
                if (jsonUtils.success() && jsonUtils.notNull()) {
                    // The reply is parsed a second time, with Gson, into VideoTabBean; the order
                    // of data gives the order of tabs and pages.
                    initTab(new Gson().fromJson(response, VideoTabBean.class).getData());
                }
            }
        });
    }

    private void initTab(List<VideoTabBean.DataBean> data) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(data.get(i).getNav_name()));
            if (i == 0) {
                HomeVideoFragment homeVideoFragment = new HomeVideoFragment();
                homeVideoFragment.onShare(new HomeVideoFragment.OnShareListener() {
                    @Override
                    public void share(String movie_name, String movie_desc) {
                        // The listener is read at share time, so onShare may be called before or
                        // after the tabs are built; with none set, a share is dropped.
                        if (mListener != null) {
                            mListener.share(movie_name, movie_desc);
                        }
                    }
                });
                fragments.add(homeVideoFragment);
            } else {
                ItemVideoFragment itemVideoFragment = new ItemVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("nav_id", data.get(i).getNav_id());
                itemVideoFragment.setArguments(bundle);
                fragments.add(itemVideoFragment);
            }
        }
        mViewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager(), fragments));
        // Keeps every page alive once it is created: with 5 tabs the limit is 4, the number of
        // pages kept beside the current one.
        mViewPager.setOffscreenPageLimit(data.size() - 1);
        // Tabs are added by hand rather than tied to the pager, so each direction needs its own
        // listener: a swiped page selects its tab, and a tapped tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    public void onShare(OnShareListener listener) {
        mListener = listener;
    }

    public interface OnShareListener {
        void share(String movie_title, String movie_desc);
    }
}
