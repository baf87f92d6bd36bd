/*
 * Shows a video's details: on creation it reads a movie id from the launching intent, shows a
 * loading dialog and requests the catalog over HTTP. A successful response is parsed with Gson
 * into data, and initPager splits it into a catalog fragment and an introduction fragment on a
 * two-page ViewPager. Tab buttons and page swipes both call setNoChecked before marking one tab,
 * so the highlight and the visible page stay in step. The dialog is dismissed on a network error,
 * on a rejected response, or once the pager is built.
 */
package com.zenrofen.birdnews.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.video.bean.VideoDetailsBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频详情页
 */

public class VideoDetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.img_movie)
    ImageView movieImg;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    /**
     * Parsed response payload. It stays null until a successful response arrives, and only
     * initPager reads it.
     */
    private VideoDetailsBean.DataBean data;
    /**
     * Loading dialog shown in onCreate. Each outcome of getDetails dismisses it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();
        // The first tab starts highlighted to match page 0, which the pager shows first.
        tv1.setSelected(true);

        Intent intent = getIntent();
        // A missing extra yields 0, and 0 is still sent as the request parameter.
        int movie_id = intent.getIntExtra("movie_id", 0);
        getDetails(movie_id);

    }

    /**
     * Fetches details asynchronously and sends the id as a string query parameter, so 42 is sent
     * as "42".
     */
    private void getDetails(int movie_id) {
        OkHttpUtils.get().url("http://media.example/movie/catalog")
                .addParams("movie_id", movie_id + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // JsonUtils checks the raw reply before Gson parses it, so a reply it rejects
                // never reaches data or the pager.
                JsonUtils jsonUtils = new JsonUtils(response, false);
                if (jsonUtils.success()) {
                    VideoDetailsBean videoDetailsBean = new Gson().fromJson(response, VideoDetailsBean.class);
                    data = videoDetailsBean.getData();
                    initPager();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    private void initPager() {
        // Loads the thumbnail into the header image while the pages are built.
        Glide.with(this).load(data.getThumb()).into(movieImg);
        List<Fragment> fragments = new ArrayList<>();
        VideoCatalogFragment videoCatalogFragment = new VideoCatalogFragment();
        List<VideoDetailsBean.DataBean.CatalogListBean> catalog_list = data.getCatalog_list();
        Bundle bundle = new Bundle();
        // The list is cast to Serializable so it fits in the Bundle under the key catalog_list.
        bundle.putSerializable("catalog_list", (Serializable) catalog_list);
        videoCatalogFragment.setArguments(bundle);
        // Insertion order fixes the page index: the catalog is page 0 and the introduction is page
        // 1. The button switch and onPageSelected rely on this mapping.
        fragments.add(videoCatalogFragment);

        VideoIntroduceFragment videoIntroduceFragment = new VideoIntroduceFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("movie_name", data.getMovie_name());
        bundle1.putInt("is_free", data.getIs_free());
        bundle1.putInt("page_view", data.getPage_view());
        bundle1.putString("movie_desc", data.getMovie_desc());
        videoIntroduceFragment.setArguments(bundle1);
        fragments.add(videoIntroduceFragment);

        NewsPagerAdapter adapter = new NewsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The listener is registered only after the adapter exists, so swipes from then on update
        // the tab highlight.
        viewPager.addOnPageChangeListener(this);

        // The dialog closes only once the pages are in place.
        dialog.dismiss();
    }

    /**
     * The handler clears both tabs, then moves the pager and marks the chosen tab. When the page
     * actually changes, onPageSelected fires and applies the same highlight again.
     */
    @OnClick({R.id.btn_1, R.id.btn_2})
    public void buttonSelect(View v) {
        setNoChecked();
        switch (v.getId()) {
            case R.id.btn_1:
                viewPager.setCurrentItem(0);
                line1.setVisibility(View.VISIBLE);
                tv1.setSelected(true);
                break;
            case R.id.btn_2:
                viewPager.setCurrentItem(1);
                line2.setVisibility(View.VISIBLE);
                tv2.setSelected(true);
                break;
        }
    }

    /**
     * Hides both underlines and deselects both labels, so that exactly one tab can be marked
     * afterwards.
     */
    private void setNoChecked() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        tv1.setSelected(false);
        tv2.setSelected(false);
    }

    /**
     * Ends the activity. It takes a View so that it can serve as a click handler.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the highlight in step with swipes. A position other than 0 or 1 leaves both tabs
     * cleared.
     */
    @Override
    public void onPageSelected(int position) {
        setNoChecked();
        if (position == 0) {
            line1.setVisibility(View.VISIBLE);
            tv1.setSelected(true);
        } else if (position == 1) {
            line2.setVisibility(View.VISIBLE);
            tv2.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
