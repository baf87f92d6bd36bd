package com.zenrofen.birdnews.edu.adapter;

import android.content.Context;

import com.zenrofen.birdnews.edu.bean.EduRecBean;

import java.util.List;

/**
 * Recommended course groups, shown as course groups without "更多".
 */
public class RecEduAdapter extends FineCourseAdapter {

    public RecEduAdapter(Context context, List<EduRecBean> data) {
        super(context, data);
        showMore = false;
    }
}
