/*
 * Maps a course to ThumbAdapter's shared thumbnail row in the list layout: its thumb, lesson name
 * and introduction feed the picture, title and description hooks unchanged.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.MyCourseBean;

import java.util.List;

/**
 * 我的课程: course image, name, introduction
 */
public class MyCourseListAdapter extends ThumbAdapter<MyCourseBean> {

    public MyCourseListAdapter(Context context, List<MyCourseBean> data) {
        super(context, data, R.layout.item_list_thumb_user);
    }

    @Override
    String thumb(MyCourseBean bean) {
        return bean.getThumb();
    }

    @Override
    String title(MyCourseBean bean) {
        return bean.getLesson_name();
    }

    @Override
    String desc(MyCourseBean bean) {
        return bean.getIntroduce();
    }
}
