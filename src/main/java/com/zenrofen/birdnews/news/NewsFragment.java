/*
 * Hosts the news section: a tab strip and ViewPager built from the server's navigation list, plus
 * buttons for search, the user page and applying to publish. onCreateView starts getTabData, whose
 * success calls initTab to create one tab and one child fragment per nav entry. The tab and page
 * listeners then keep TabLayout and ViewPager selection in step, with the selected label bolded.
 * onResume switches between the avatar and the logged-out icon, and clickRefresh passes a refresh
 * on to the current page when it is a NewsItemFragment. The publish button first asks the server
 * whether the user may publish.
 */
package com.zenrofen.birdnews.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.news.bean.NewsTabBean;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.UserActivity;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯
 */

public class NewsFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.img_user)
    RoundImageView userImg;
    @BindView(R.id.no_login)
    ImageView no_login;
    /**
     * The host activity, captured in onCreateView and used for dialogs, toasts, intents and Glide.
     */
    private Context context;
    /**
     * One loading dialog shared by getTabData and getInfo. Each request shows it and dismisses it
     * in both callbacks.
     */
    private Dialog dialog;
    /**
     * Null until initTab runs. After that, its index i is the fragment for tab i and pager page i.
     */
    private List<Fragment> fragments;
    private MyToast myToast;
    private RequestOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);

        context = getActivity();
        dialog = LoadingDialog.createLoadingDialog(context);
        myToast = new MyToast(context);

        // No disk cache, plus a signature keyed on this fragment's creation time, means each new
        // fragment instance fetches the avatar again rather than reusing an older cached image.
        // Memory caching stays on, and both the placeholder and the error image are the default
        // avatar.
        options = new RequestOptions().centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.img_user_default_home)
                .signature(new MediaStoreSignature("001", System.currentTimeMillis(), 0))
                .error(R.drawable.img_user_default_home)
                .priority(Priority.HIGH);

        // The request is asynchronous, so the tabs and pages appear only when the response
        // arrives, after the view is returned.
        getTabData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the header reflects a login or logout that happened while
        // another screen was in front.
        loginOrNOt();
    }

    private void loginOrNOt() {
        if (UserUtils.isLogin(getActivity())) {
            userImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(UserUtils.getHeadImg(getActivity())).apply(options).into(userImg);
            no_login.setVisibility(View.GONE);
        } else {
            userImg.setVisibility(View.GONE);
            no_login.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_apply, R.id.search_lay, R.id.btn_user})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply://申请发布
                // Only logged-in users reach the server check; anyone else is sent to the login
                // screen.
                if (UserUtils.isLogin(context)) {
                    getInfo(UserUtils.getUserId(context));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.search_lay:
                startActivity(new Intent(context, SearchNewsActivity.class));
                break;
            case R.id.btn_user:
                if (UserUtils.isLogin(getActivity())) {
                    startActivity(new Intent(context, UserActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }


    /**
     * 查询当前用户是否能发布
     */
    private void getInfo(int userId) {
        dialog.show();
        OkHttpUtils.get().url("http://news2.example/publish/getinfo")
                .addParams("user_id", "" + userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // Reads data as an object. An is_publish value of 1 opens ApplyNewsActivity and
                // any other value shows a toast. If the key is missing, the JSONException is
                // logged and nothing opens.
                JsonUtils jsonUtils = new JsonUtils(response, false);
                if (jsonUtils.success()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonUtils.getData();
                        if (jsonObject.getInt("is_publish") == 1) {
                            //有发布权限 进入发布页面
                            startActivity(new Intent(context, ApplyNewsActivity.class));
                        } else {
                            myToast.show("您还没有发布权限哦...");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed call, the server's own message is shown to the user.
                    myToast.show(jsonUtils.getMessage());
                }
                // Reached on both branches, so the dialog closes after any reply.
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取tab数据
     */
    private void getTabData() {
        dialog.show();
        OkHttpUtils.get().url("http://news2.example/nav_top/index").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // JsonUtils is used only for the success check. The tab list itself is parsed from
                // the whole response into NewsTabBean.
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    // On failure no tabs are built and fragments stays null, so clickRefresh
                    // returns early.
                    initTab(new Gson().fromJson(response, NewsTabBean.class).getData());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 加载tab
     */
    private void initTab(List<NewsTabBean.DataBean> data) {
        // Tabs are appended to mTabLayout and a new fragment list is built in the same order,
        // keeping tab i and page i paired.
        fragments = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab.setCustomView(R.layout.item_tablayout_news));

            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
            textView.setText(data.get(i).getNav_name());

            // The tab listener is attached only after this loop, so onTabSelected never styles the
            // first tab. It is bolded and marked selected here instead.
            if (i == 0) {
                textView.setSelected(true);
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(true);
            }

            /*为每一个Tab页面添加一个Fragment*/
            final String nav_code = data.get(i).getNav_url();
            // A nav_url of made_news gets a DesignNewsFragment. Any other value, for example a
            // general news code, gets a NewsItemFragment that receives the code as its nav_code
            // argument.
            if (nav_code.equals("made_news")) {//设计资讯
                DesignNewsFragment designNewsFragment = new DesignNewsFragment();
                fragments.add(designNewsFragment);
            } else {//资讯列表
                NewsItemFragment newsItemFragment = new NewsItemFragment();
                Bundle bundle = new Bundle();
                bundle.putString("nav_code", nav_code);
                newsItemFragment.setArguments(bundle);

                fragments.add(newsItemFragment);
            }
        }

        // Selected before the listener is attached, so this does not call setCurrentItem; the
        // pager starts on page 0 anyway.
        mTabLayout.getTabAt(0).select();

        mTabLayout.setOnTabSelectedListener(this);
        mViewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(this);
        // The limit is one less than the tab count, so every page stays alive once created and
        // switching tabs does not rebuild it and lose its loaded list. With 5 tabs the limit is 4.
        mViewPager.setOffscreenPageLimit(data.size() - 1);
    }

    public void clickRefresh() {
        int currentItem = mViewPager.getCurrentItem();
        if (fragments == null || !(fragments.get(currentItem) instanceof NewsItemFragment)) return; // tabs not loaded yet, or the made_news tab: nothing to refresh
        NewsItemFragment fragment = (NewsItemFragment) fragments.get(currentItem);
        fragment.clickRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when this fragment is shown again after being hidden, and restores bar style 1 in
        // case another screen changed it.
        if (!hidden) {
            Activity activity = getActivity();
            Window window = activity.getWindow();
            ActionBarTools actionBarTools = new ActionBarTools(getActivity());
            actionBarTools.setBarColor(window, 1);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Bolds and selects the new label, then moves the pager. onPageSelected then selects the
        // same tab again, which goes to the empty onTabReselected rather than looping.
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        textView.setSelected(true);

        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Only the bold is cleared here; the label's selected state is left as it is.
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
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
        // Keeps the tab strip in step when the user swipes the pager.
        mTabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
