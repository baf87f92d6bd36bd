/*
 * Lists a course's chapters by name, using ArrayAdapter's own row inflation and only replacing the
 * row text.
 */
package com.zenrofen.birdnews.edu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.CourseDetailsBean;

import java.util.List;

/**
 * Chapter rows of a course: the chapter name.
 */
public class CourseCatalogListAdapter extends ArrayAdapter<CourseDetailsBean.DataBean.ChapterListBean> {

    public CourseCatalogListAdapter(Context context, List<CourseDetailsBean.DataBean.ChapterListBean> data) {
        super(context, R.layout.item_chapter_edu, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An ArrayAdapter built with just a layout needs that layout's root to be a TextView,
        // which this cast also relies on; without the setText below, the row would show the bean's
        // toString.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getChapter_name());
        return view;
    }
}
