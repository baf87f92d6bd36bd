/*
 * Shows one lesson's details as three swipeable pages (catalog, introduction and comments) under a
 * header image and a tab bar marked by three underline views. onCreate reads the user id and the
 * "type" and "lesson_id" extras. Each onResume resets the underline to the first tab and requests
 * the lesson info. A successful answer is parsed and handed to initPager, which builds the three
 * fragments and their argument bundles. Tab buttons move the pager and light their underline, and
 * onPageSelected keeps the underline in step when the user swipes.
 */
package com.zenrofen.birdnews.edu.course;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.CourseDetailsBean;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 简介：课程详情
 */
public class CourseDetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Underline for the first tab; line2 and line3 mark the second and third, and after each tab
     * change one of them is shown.
     */
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.title_lay)
    LinearLayout titleLay;
    @BindView(R.id.top_img)
    ImageView topImg;
    private int userId;
    private int lesson_id;
    /**
     * Loading dialog, created once in onCreate and reused by every fetch.
     */
    private Dialog dialog;
    /**
     * Read from the launching intent and only passed on, unchanged, to the catalog and
     * introduction fragments.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        userId = UserUtils.getUserId(this);
        // Missing extras read as 0, so a launch without "lesson_id" requests lesson 0.
        type = getIntent().getIntExtra("type", 0);
        lesson_id = getIntent().getIntExtra("lesson_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The underline is reset before the request, but the pager is rebuilt only when a
        // successful answer arrives, so each resume fetches the lesson again.
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        getCourseDetails(lesson_id);
    }

    /**
     * The parameter shadows the field of the same name, and onResume passes that field; ids go out
     * as decimal strings, e.g. userId 12 becomes "12".
     */
    private void getCourseDetails(int lesson_id) {
        // The dialog is dismissed when any answer or failure comes.
        dialog.show();
        OkHttpUtils.get()
                .url("http://edu.example/lesson/info")
                .addParams("user_id", userId + "")
                .addParams("lesson_id", lesson_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // If the activity is finishing when the answer arrives, the method returns
                        // before parsing and before the dismiss below.
                        if (isFinishing()) return;
                        // JsonUtils decides from the raw text whether the answer is a success;
                        // only then is the same text parsed by Gson, so an unsuccessful answer
                        // leaves the pager as it was.
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            CourseDetailsBean courseDetailsBean = new Gson().fromJson(response, CourseDetailsBean.class);
                            CourseDetailsBean.DataBean dataBean = courseDetailsBean.getData();
                            initPager(dataBean);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Glide loads the thumb into the header, then the fragments are added in tab order (catalog at
     * 0, introduction at 1, comments at 2), the indexes that buttonSelect and onPageSelected rely
     * on.
     */
    private void initPager(CourseDetailsBean.DataBean dataBean) {
        Glide.with(this)
                .load(dataBean.getThumb())
                .into(topImg);
        List<Fragment> fragmentList = new ArrayList<>();
        List<CourseDetailsBean.DataBean.ChapterListBean> chapter_list = dataBean.getChapter_list();
        CourseCatalogFragment courseCatalogFragment = new CourseCatalogFragment();
        Bundle bundle2 = new Bundle();
        // The cast succeeds only if the list object returned by getChapter_list is Serializable at
        // run time.
        bundle2.putSerializable("catalog_list", (Serializable) chapter_list);
        bundle2.putInt("type", type);
        bundle2.putString("money", dataBean.getMoney());
        bundle2.putInt("lesson_id", dataBean.getLesson_id());
        courseCatalogFragment.setArguments(bundle2);
        fragmentList.add(courseCatalogFragment);
        CourseIntroduceFragment courseIntroduceFragment = new CourseIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("lesson_id", dataBean.getLesson_id());
        bundle.putString("name", dataBean.getLesson_name());
        bundle.putString("introduce", dataBean.getIntroduce());
        bundle.putString("money", dataBean.getMoney());
        bundle.putInt("page_view", dataBean.getPage_view());
        // is_collect and study_status decide the collect icon and the price and bottom controls in
        // CourseIntroduceFragment.
        bundle.putInt("is_collect", dataBean.getIs_collect());
        bundle.putInt("study_status", dataBean.getStudy_status());
        courseIntroduceFragment.setArguments(bundle);
        fragmentList.add(courseIntroduceFragment);
        CourseCommentFragment courseCommentFragment = new CourseCommentFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("lesson_id", dataBean.getLesson_id());
        courseCommentFragment.setArguments(bundle3);
        fragmentList.add(courseCommentFragment);

        // A new adapter replaces the pages from any earlier fetch; registering this activity as
        // listener lets swipes update the underlines.
        viewPager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(this);
    }

    @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3})
    public void buttonSelect(View view) {
        // All underlines are hidden first, then the case for the pressed button moves the pager to
        // its index and shows one underline.
        setNoChecked();
        switch (view.getId()) {
            case R.id.btn_1:
                viewPager.setCurrentItem(0);
                line1.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_2:
                viewPager.setCurrentItem(1);
                line2.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_3:
                viewPager.setCurrentItem(2);
                line3.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setNoChecked() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
    }

    /**
     * Closes the screen; the View parameter gives it the signature of a click handler.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Required by the listener interface; scroll progress does not affect the underlines.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 or 1 lights the third underline, e.g. position 2 after a swipe
        // to the comments page.
        setNoChecked();
        if (position == 0) {
            line1.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            line2.setVisibility(View.VISIBLE);
        } else {
            line3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
