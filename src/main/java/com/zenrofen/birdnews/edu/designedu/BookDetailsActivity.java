/*
 * Shows one book's details as three swipeable pages (introduction, catalog, comments) under a
 * cover image. onCreate reads the book id and type from the intent and requests the book data.
 * Only when the reply succeeds does initPager load the cover and build the three fragments with
 * their argument bundles. The three buttons and the pager's page listener drive the same three
 * underline views, with setNoChecked hiding all of them before one is shown, so the underline
 * follows the current page whether the user taps or swipes.
 */
package com.zenrofen.birdnews.edu.designedu;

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
import com.zenrofen.birdnews.edu.bean.BookDetailsBean;
import com.zenrofen.birdnews.news.adapter.NewsPagerAdapter;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 图书的详情页面
 */
public class BookDetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.top_img)
    ImageView topImg;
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
    private int userId;
    /**
     * Passed on unchanged to the introduction page.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        type = getIntent().getIntExtra("type", 0);
        // Defaults to 0 when the intent carries no "book_id".
        int book_id = getIntent().getIntExtra("book_id", 0);
        getBookDetails(book_id);
    }

    private void getBookDetails(int book_id) {
        OkHttpUtils.get().url("http://edu2.newsapp.example/made_edu/catalog")
                .addParams("book_id", book_id + "")
                .addParams("user_id", userId + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Skips building the pages if the reply arrives after the activity has started
                // finishing.
                if (isFinishing()) return;
                JsonUtils jsonUtils = new JsonUtils(response, false);
                if (jsonUtils.success()) {
                    // The whole reply is parsed a second time, with Gson into BookDetailsBean,
                    // whose data object feeds the pages.
                    BookDetailsBean bean = new Gson().fromJson(response, BookDetailsBean.class);
                    initPager(bean.getData());
                }
            }
        });
    }

    private void initPager(BookDetailsBean.DataBean data) {
        Glide.with(this)
                .load(data.getThumb())
                .into(topImg);
        // The order of additions sets page indices 0, 1 and 2, which buttonSelect and
        // onPageSelected rely on.
        List<Fragment> fragments = new ArrayList<>();
        //
        //          第一页
        //
        BookIntroduceFragment fragment1 = new BookIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("book_name", data.getBook_name());
        bundle.putString("introduce", data.getIntroduce());
        bundle.putInt("page_view", data.getPage_view());
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        //
        //          第二页
        //
        List<BookDetailsBean.DataBean.ChapterListBean> chapter_list = data.getChapter_list();
        BookCatalogFragment fragment2 = new BookCatalogFragment();
        Bundle bundle2 = new Bundle();
        // The cast succeeds only if the list object returned is Serializable, as ArrayList is.
        bundle2.putSerializable("chapter_list", (Serializable) chapter_list);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);
        //
        //          第三页
        //
        BookCommentFragment fragment3 = new BookCommentFragment();
        Bundle bundle3 = new Bundle();
        // The comment page takes its id from the server reply, not from the intent.
        bundle3.putInt("book_id", data.getBook_id());
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        NewsPagerAdapter adapter = new NewsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Attached only once the pages exist; if the details request fails, the pager stays empty
        // and gets no listener.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Example: tapping btn_2 hides all three lines, moves the pager to index 1 and shows line2;
     * when the page actually changes, onPageSelected then repeats the same result.
     */
    @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3})
    public void buttonSelect(View view) {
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

    //
    //              返回
    //
    public void back(View view) {
        // Closes the details screen; the view argument is not used.
        finish();
    }

    //
    //                      实现ViewPage切换监听
    //
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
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
