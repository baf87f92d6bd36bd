package com.zenrofen.birdnews.news;

import android.os.Bundle;

/**
 * 新闻文章: the articles of the recommended tab (nav_code "recommend" of /nav_top/index).
 */
public class NewsArticlesFragment extends NewsItemFragment {

    public NewsArticlesFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("nav_code", "recommend");
        setArguments(bundle);
    }
}
