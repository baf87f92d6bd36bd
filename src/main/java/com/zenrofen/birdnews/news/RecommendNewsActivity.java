/*
 * Shows two news lists as swipeable pages in a ViewPager, with two text buttons acting as tabs
 * above it. onCreate binds the views, marks the first button selected and builds the pager. A
 * button click moves the pager, and a page change, whether by swipe or by click, updates which
 * button is selected. The fragment order in initViewPager must match the button order, since both
 * sides use page indexes 0 and 1.
 */
package com.zenrofen.birdnews.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.utils.ActionBarTools;

import java.util.ArrayList;
import java.util.List;

public class RecommendNewsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;
    @BindView(R.id.view_pager)
    ViewPager viewPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recmmend_news);
        ButterKnife.bind(this);
        new ActionBarTools(this).setBarColor(getWindow(),1);
        // The page-change listener is attached only later, in initViewPager, so the selected state
        // for the initial page 0 has to be set by hand here.
        button1.setSelected(true);
        initViewPager();
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        RollingNewsFragment rollingNewsFragment = new RollingNewsFragment();
        fragments.add(rollingNewsFragment);
        NewsArticlesFragment newsArticlesFragment = new NewsArticlesFragment();
        fragments.add(newsArticlesFragment);
        // Index 0 holds RollingNewsFragment and index 1 holds NewsArticlesFragment; onClick and
        // onPageSelected both rely on this order.
        viewPage.setAdapter(new NewsPagerAdapter(getSupportFragmentManager(),fragments));
        viewPage.addOnPageChangeListener(this);
    }

    @OnClick({R.id.button1, R.id.button2})
    public void onClick(View view) {
        // Buttons map to pages one to one, with button1 on page 0 and button2 on page 1. Any other
        // id falls through without change.
        switch (view.getId()) {
            case R.id.button1:
                button1.setSelected(true);
                button2.setSelected(false);
                viewPage.setCurrentItem(0);
                break;
            case R.id.button2:
                button1.setSelected(false);
                button2.setSelected(true);
                viewPage.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs after a swipe as well as after setCurrentItem in onClick, so the buttons follow the
        // pager whichever way the page changed. Positions other than 0 and 1 leave both buttons as
        // they are.
        if (position == 0) {
            button1.setSelected(true);
            button2.setSelected(false);
        } else if (position == 1) {
            button1.setSelected(false);
            button2.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void back(View view) {
        finish();
    }
}
