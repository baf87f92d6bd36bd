/*
 * Feeds study videos into the shared thumb row laid out as grid cells, using the cover URL, the
 * video name and how many viewed it.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.StudyVideoBean;

import java.util.List;

/**
 * 学习视频 (grid): cover, name, views
 */
public class StudyVideoGridAdapter extends ThumbAdapter<StudyVideoBean> {

    public StudyVideoGridAdapter(Context context, List<StudyVideoBean> data) {
        super(context, data, R.layout.item_grid_thumb_user);
    }

    @Override
    String thumb(StudyVideoBean bean) {
        return bean.getThumb();
    }

    @Override
    String title(StudyVideoBean bean) {
        return bean.getVideo_name();
    }

    /**
     * For example, a page_view of 8 gives 8人看过, the same wording the book list uses.
     */
    @Override
    String desc(StudyVideoBean bean) {
        return bean.getPage_view() + "人看过";
    }
}
