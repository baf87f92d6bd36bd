package com.zenrofen.birdnews.news.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The news lists' common part: row i shows item i of the caller's list (changes show after a
 * notify call).
 */
abstract class NewsBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    NewsBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
