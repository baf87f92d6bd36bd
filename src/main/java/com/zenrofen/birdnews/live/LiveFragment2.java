/*
 * Hosts the live section as a ViewPager of four child fragments (home, focus, dynamic and city),
 * with a tab strip whose underline views follow the current page. Tab clicks move the pager, and
 * every page change, whether from a swipe or a tab click, moves the underline through
 * onPageSelected; both paths share hideAllLine. A menu button opens a LiveMenuPopWindow whose
 * choices call back into setMenuClick to start activities. The status bar colour is applied on
 * creation and again each time the fragment is shown after being hidden.
 */
package com.zenrofen.birdnews.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.phonelive.LiveMessageActivity;
import com.zenrofen.birdnews.live.phonelive.PhoneLivePushActivity;
import com.zenrofen.birdnews.live.view.LiveMenuPopWindow;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.utils.ActionBarTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */

public class LiveFragment2 extends Fragment implements ViewPager.OnPageChangeListener, LiveMenuPopWindow.onMenuClickListener {
    @BindView(R.id.vp_live_home)
    ViewPager mLiveVp;
    @BindView(R.id.line_live)
    View mLiveLineView;
    @BindView(R.id.line_guanzhu)
    View mGzLineView;
    @BindView(R.id.line_dongtai)
    View mDtLineView;
    @BindView(R.id.line_tongcheng)
    View mTcLineView;
    @BindView(R.id.layout)
    RelativeLayout mLayout;
    @BindView(R.id.layout2)
    RelativeLayout mLayout2;
    private Context context;
    private LiveMenuPopWindow liveMenuPopWindow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_2, container, false);
        // Every bound field used below, including mLiveVp and the underline views, is null until
        // this call.
        ButterKnife.bind(this, view);
        context = getActivity();
        setActionBar();
        mLiveVp.addOnPageChangeListener(this);
        initTab();
        liveMenuPopWindow = new LiveMenuPopWindow(context);
        // Registers this fragment as the popup's callback, so menu choices arrive in setMenuClick.
        liveMenuPopWindow.onMenuClick(this);
        return view;
    }


    private void initTab() {
        //设置适配器
        List<Fragment> fragments=new ArrayList<>();
        LiveHomeFragment liveHomeFragment=new LiveHomeFragment();
        fragments.add(liveHomeFragment);
        LiveFocusFragment liveFocusFragment=new LiveFocusFragment();
        fragments.add(liveFocusFragment);
        LiveDynamicFragment liveDynamicFragment=new LiveDynamicFragment();
        fragments.add(liveDynamicFragment);
        LiveCityFragment liveCityFragment=new LiveCityFragment();
        fragments.add(liveCityFragment);
        // The list order fixes the pager positions (0 home, 1 focus, 2 dynamic, 3 city), which
        // must match the indexes in onTabSelect and onPageSelected or tabs and underlines fall out
        // of step. The child fragment manager makes the pages belong to this fragment.
        mLiveVp.setAdapter(new NewsPagerAdapter(getChildFragmentManager(),fragments));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment becomes visible again after being hidden, so the status bar
        // colour for this section is restored.
        if (!hidden){
            setActionBar();
        }
    }

    private void setActionBar() {
        //设置状态栏颜色
        Activity mActivity = getActivity();
        Window window = mActivity.getWindow();
        ActionBarTools actionBarUtils=new ActionBarTools(getActivity());
        actionBarUtils.setBarColor(window, 4);
    }
    @OnClick({R.id.tab_live, R.id.tab_guanzhu, R.id.tab_dongtai, R.id.tab_tongcheng})
    public void onTabSelect(View v){
        // For example, tapping tab_dongtai hides all four underlines, shows mDtLineView and moves
        // to page 2. If the page actually changed, the pager then calls onPageSelected(2), which
        // repeats the same underline change.
        hideAllLine();
        switch (v.getId()){
            case R.id.tab_live:
                mLiveLineView.setVisibility(View.VISIBLE);
                mLiveVp.setCurrentItem(0);
                break;
            case R.id.tab_guanzhu:
                mGzLineView.setVisibility(View.VISIBLE);
                mLiveVp.setCurrentItem(1);
                break;
            case R.id.tab_dongtai:
                mDtLineView.setVisibility(View.VISIBLE);
                mLiveVp.setCurrentItem(2);
                break;
            case R.id.tab_tongcheng:
                mTcLineView.setVisibility(View.VISIBLE);
                mLiveVp.setCurrentItem(3);
                break;
        }
    }

    private void hideAllLine() {
        mLiveLineView.setVisibility(View.GONE);
        mGzLineView.setVisibility(View.GONE);
        mDtLineView.setVisibility(View.GONE);
        mTcLineView.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes reach only this path, so it alone keeps the underline in step when the user drags
        // between pages. Positions outside 0 to 3 leave every underline hidden.
        hideAllLine();
        if (position == 0) {
            mLiveLineView.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            mGzLineView.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            mDtLineView.setVisibility(View.VISIBLE);
        } else if (position == 3) {
            mTcLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.btn_menu, R.id.btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                break;
            case R.id.btn_menu:
                // Opens the menu popup anchored below mLayout.
                liveMenuPopWindow.showAsDropDown(mLayout);
                break;
        }
    }

    @Override
    public void setMenuClick(int menu) {
        // Values 0 and 2 each open a separate activity; other values start nothing.
        if (menu == 0) {//开直播
            startActivity(new Intent(getActivity(), PhoneLivePushActivity.class));
        } else if (menu == 1) {
        } else if (menu == 2) {
            startActivity(new Intent(getActivity(), LiveMessageActivity.class));
        }
    }
}
