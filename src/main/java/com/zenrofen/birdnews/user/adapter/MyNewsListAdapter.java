/*
 * Maps a customised news package to ThumbAdapter's thumbnail row in the list layout: thumb, title
 * and desc fill the picture, title and description hooks unchanged.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.MyNewsBean;

import java.util.List;

/**
 * 我的定制资讯: package image, title, summary
 */
public class MyNewsListAdapter extends ThumbAdapter<MyNewsBean> {

    public MyNewsListAdapter(Context context, List<MyNewsBean> data) {
        super(context, data, R.layout.item_list_thumb_user);
    }

    @Override
    String thumb(MyNewsBean bean) {
        return bean.getThumb();
    }

    @Override
    String title(MyNewsBean bean) {
        return bean.getTitle();
    }

    @Override
    String desc(MyNewsBean bean) {
        return bean.getDesc();
    }
}
