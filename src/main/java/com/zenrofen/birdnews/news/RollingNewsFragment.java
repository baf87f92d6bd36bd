package com.zenrofen.birdnews.news;

import android.os.Bundle;

/**
 * 滚动新闻: the latest news of every tab, newest first (/article/lists.html with an empty
 * nav_code, which the server reads as no tab filter).
 */
public class RollingNewsFragment extends NewsItemFragment {

    public RollingNewsFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("nav_code", "");
        setArguments(bundle);
    }
}
