/*
 * Shows search results in a ListView, one reused row per SearchNewsBean, with title and publish
 * time; the list is shared with the caller through NewsBaseAdapter.
 */
package com.zenrofen.birdnews.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.bean.SearchNewsBean;

import java.util.List;

/**
 * 搜索结果: row i shows item i of the list (title and time).
 */
public class SearchNewsAdapter extends NewsBaseAdapter<SearchNewsBean> {
    public SearchNewsAdapter(Context context, List<SearchNewsBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a row the ListView cannot recycle is inflated; a reused row just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_news, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(data.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(data.get(position).getPublish_time());
        return convertView;
    }
}
