/*
 * Shows search results as course rows; passing is_free 0 leaves each row's price to its own money
 * string.
 */
package com.zenrofen.birdnews.edu.adapter;

import android.content.Context;

import com.zenrofen.birdnews.edu.bean.SearchEduBean;

import java.util.List;

/**
 * Found courses, shown as course rows.
 */
public class SearchEduAdapter extends CourseListAdapter {

    public SearchEduAdapter(Context context, List<SearchEduBean> data) {
        super(context, data, 0);
    }
}
