package com.zenrofen.birdnews.video.adapter;

import android.content.Context;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.video.bean.SearchVideoBean;

import java.util.List;

/** Search hits as list rows of thumb, name and play count. */
public class SearchVideoAdapter extends VideoGridAdapter {

    public SearchVideoAdapter(Context context, List<SearchVideoBean> data) {
        super(context, data, R.layout.item_search_video);
    }
}
