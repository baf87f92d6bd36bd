package com.zenrofen.birdnews.video.adapter;

import android.content.Context;

import com.zenrofen.birdnews.video.bean.VideoListBean;

import java.util.List;

/** The videos a user has collected, in the cells of the video grid. */
public class CollectVideoGridAdapter extends VideoGridAdapter {

    public CollectVideoGridAdapter(Context context, List<VideoListBean> data) {
        super(context, data);
    }
}
