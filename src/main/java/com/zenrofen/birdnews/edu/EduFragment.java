/*
 * Builds the education home screen: a search entry that opens SearchEduActivity, and a ViewPager
 * of four child fragments under a TabLayout whose tab captions come from the server. onCreateView
 * binds the views, colours the bar and fires the caption request. Only a successful response
 * reaches initTab, which creates the tabs, attaches the pager adapter and wires both listeners.
 * The tab listener and the page listener each move the other, so a tap and a swipe keep tab and
 * page aligned.
 */
package com.zenrofen.birdnews.edu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.EduUrlConstant;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 教育: a search entry and four tabs (recommended, fine courses, design education, online study),
 * named by the edu service's navigation (/index/nav_top, data [{nav_name}] in tab order). The
 * selected tab's view is selected by TabLayout itself, which colours its text.
 */
public class EduFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edu_edu, container, false);
        // Binding has to happen before getTabData, since its asynchronous callback writes into
        // mTabLayout and mViewPager.
        ButterKnife.bind(this, view);
        setActionBar();
        getTabData();
        return view;
    }

    private void getTabData() {
        // Errors are dropped, so a failed request leaves the screen with no tabs and no pages.
        OkHttpUtils.get().url(EduUrlConstant.TAB_EDU_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    try {
                        // A JSONException here is only logged; whatever initTab had done before
                        // the throw stays on screen.
                        initTab(jsonUtils.getArray());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initTab(JSONArray data) throws JSONException {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RecommendEduFragment());
        fragments.add(new FineCourseFragment());
        fragments.add(new DesignEduFragment());
        fragments.add(new StudyOnlineFragment());
        // Loops over the four fragments, not over data, so the response needs at least four
        // entries. With three, getJSONObject(3) throws after three tabs are added, and the adapter
        // is never set; extra entries are ignored.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab.setCustomView(R.layout.item_tablayout_edu));
            TextView textView = tab.getCustomView().findViewById(R.id.text);
            textView.setText(data.getJSONObject(i).getString("nav_name"));
        }
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(this);
        // A limit of size minus one, here 3, keeps all four pages alive once created, so swiping
        // back does not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
    }

    @OnClick(R.id.search_lay)
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), SearchEduActivity.class));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the bar colour each time the fragment is shown again after being hidden.
        if (!hidden) {
            setActionBar();
        }
    }

    private void setActionBar() {
        new ActionBarTools(getActivity()).setBarColor(getActivity().getWindow(), 2);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab that is already selected goes to onTabReselected, which does nothing,
        // so this method and onTabSelected do not bounce back and forth.
        mTabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
