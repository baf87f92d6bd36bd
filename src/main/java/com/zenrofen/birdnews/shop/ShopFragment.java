/*
 * Builds a tab strip and a ViewPager together in onCreateView, with one custom tab and one child
 * fragment per title, and keeps the two in step through the tab and page callbacks. The culture
 * page's screen callback is passed on to the listener registered through onScreen, and
 * setCultureSelect passes filter values down to that same page. When the fragment's view is
 * created and whenever it is shown again, it reapplies the status bar style through
 * ActionBarTools.
 */
package com.zenrofen.birdnews.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.shop.culture.CultureFragment2;
import com.zenrofen.birdnews.utils.ActionBarTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop page with four tabs, each paired with a child fragment in a ViewPager. Tab selection and
 * page selection drive each other.
 */
public class ShopFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The number and order of titles decide the pages: 0 home shop, 1 game, 2 culture, 3 invest.
     * The branch for index 4 and above runs only if more titles are added.
     */
    private String[] tabArr = {"淘相因", "游戏", "文创", "投融资"};
    /**
     * Set in initTab, so setCultureSelect works only after onCreateView has run.
     */
    private CultureFragment2 cultureFragment;
    /**
     * Set through onScreen. The culture page's screen callback reads it at call time, so it must
     * be set before that page calls back.
     */
    private OnScreenListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        ButterKnife.bind(this, view);
        setActionBar();
        initTab();
        return view;
    }

    /**
     * Adds the tabs and builds the child fragments in the same loop, so tab index and page index
     * match. Then it connects the listeners and the pager.
     */
    private void initTab() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabArr.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab.setCustomView(R.layout.item_tablayout_shop));

            TextView textView = tab.getCustomView().findViewById(R.id.text);
            textView.setText(tabArr[i]);
            // The first tab is styled by hand because the tab listener is only set after the loop.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.black_33));
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(true);
            }

            if (i == 0) {
                HomeShopFragment homeShopFragment = new HomeShopFragment();
                fragments.add(homeShopFragment);
            } else if (i == 1) {
                GameFragment gameFragment = new GameFragment();
                fragments.add(gameFragment);
            } else if (i == 2) {
                cultureFragment = new CultureFragment2();
                cultureFragment.onScreen(new CultureFragment2.OnScreenListener() {
                    @Override
                    public void screen() {
                        mListener.screen();
                    }
                });
                fragments.add(cultureFragment);
            } else if (i == 3) {
                InvestFragment financeFragment = new InvestFragment();
                fragments.add(financeFragment);
            } else {
                TechnologyFragment technologyFragment = new TechnologyFragment();
                fragments.add(technologyFragment);
            }
        }
        // Runs before the listener is set and on the already selected first tab, so no callback
        // fires; the pager starts at page 0 anyway.
        mTabLayout.getTabAt(0).select();
        mTabLayout.setOnTabSelectedListener(this);

        NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // With four titles the limit is 3, so none of the pages is destroyed while swiping between
        // them.
        mViewPager.setOffscreenPageLimit(tabArr.length - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Passes the area and price filter values on to the culture page.
     */
    public void setCultureSelect(int area_id, String minPrice, String maxPrice) {
        cultureFragment.setScreen(area_id, minPrice, maxPrice);

    }


    /**
     * Reapplies the status bar style each time the fragment becomes visible again after being
     * hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setActionBar();
        }
    }

    private void setActionBar() {
        Activity activity = getActivity();
        Window window = activity.getWindow();
        ActionBarTools tools = new ActionBarTools(getActivity());
        tools.setBarColor(window, 3);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView textView = tab.getCustomView().findViewById(R.id.text);
        textView.setTextColor(getResources().getColor(R.color.black_33));
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);

        // Moving the pager fires onPageSelected, which selects this same tab again. Selecting an
        // already selected tab reaches only the empty onTabReselected, so the two callbacks stop
        // there.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = tab.getCustomView().findViewById(R.id.text);
        textView.setTextColor(getResources().getColor(R.color.black_66));
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes. The resulting onTabSelected calls
        // setCurrentItem on the page that is already current.
        mTabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Registers the listener that receives the culture page's screen callback.
     */
    public void onScreen (OnScreenListener listener) {
        mListener = listener;
    }

    public interface OnScreenListener {
        void screen();
    }
}
