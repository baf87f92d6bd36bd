/*
 * Shows orders in five swipeable tabs, one OrderFragment per status 0 to 4, under five text
 * labels, each with an indicator view. Tapping a label and swiping both go through setNoCheck and
 * then setChecked, which highlight exactly one label and one indicator. setChecked also moves the
 * pager, so the tabs and the page stay in step. The first label is marked selected in onCreate to
 * match the pager's starting page.
 */
package com.zenrofen.birdnews.user;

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

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.img1)
    View img1;
    @BindView(R.id.img2)
    View img2;
    @BindView(R.id.img3)
    View img3;
    @BindView(R.id.img4)
    View img4;
    @BindView(R.id.img5)
    View img5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // Matches the pager's initial page 0; img1's visibility is left as the layout sets it.
        text1.setSelected(true);
        initViewPager();
    }

    private void initViewPager() {
        List<Fragment> fragments=new ArrayList<>();
        // Fragment index equals its status argument, so page i shows status i and setChecked can
        // use the position as both.
        for (int i=0;i<5;i++){
            OrderFragment orderFragment=new OrderFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("status",i);
            orderFragment.setArguments(bundle);
            fragments.add(orderFragment);
        }
        viewPager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager(),fragments));
        viewPager.addOnPageChangeListener(this);
        // A limit of 4 with five pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(4);
    }

    @OnClick({R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5})
    public void onCheck(View v) {
        // Clear every label and indicator first so only the one chosen below stays marked.
        setNoCheck();
        switch (v.getId()) {
            case R.id.button1:
                setChecked(0);
                break;
            case R.id.button2:
                setChecked(1);
                break;
            case R.id.button3:
                setChecked(2);
                break;
            case R.id.button4:
                setChecked(3);
                break;
            case R.id.button5:
                setChecked(4);
                break;
        }
    }

    private void setNoCheck() {
        text1.setSelected(false);
        text2.setSelected(false);
        text3.setSelected(false);
        text4.setSelected(false);
        text5.setSelected(false);

        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
        img4.setVisibility(View.GONE);
        img5.setVisibility(View.GONE);

    }

    /**
     * Positions 0 to 4 mark the matching label and indicator; any other value marks nothing, but
     * the pager is still moved.
     */
    private void setChecked(int position) {
        if (position == 0) {
            text1.setSelected(true);
            img1.setVisibility(View.VISIBLE);
        }
        else if (position == 1) {
            text2.setSelected(true);
            img2.setVisibility(View.VISIBLE);
        }
        else if (position == 2) {
            text3.setSelected(true);
            img3.setVisibility(View.VISIBLE);
        }
        else if (position == 3) {
            text4.setSelected(true);
            img4.setVisibility(View.VISIBLE);
        }
        else if (position == 4) {
            text5.setSelected(true);
            img5.setVisibility(View.VISIBLE);
        }
        // Moving to a new page fires onPageSelected, which calls setChecked again with the same
        // position; that second call leaves the page unchanged, so the calls stop there.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the labels in step when the user swipes instead of tapping.
        setNoCheck();
        setChecked(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void back(View view) {
        finish();
    }
}
