/*
 * Fills one ListView row per DesignNewsBean of a package with its title, publish time and
 * thumbnail, reading from the caller's list held by NewsBaseAdapter.
 */
package com.zenrofen.birdnews.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.bean.DesignNewsBean;

import java.util.List;

/**
 * The articles of one 定制资讯 package.
 */
public class DesignNewsInnerListAdapter extends NewsBaseAdapter<DesignNewsBean> {
    public DesignNewsInnerListAdapter(Context context, List<DesignNewsBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has no recycled one; passing the parent with
        // false gives the row its layout params without attaching it twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_design_inner_news, parent, false);
        }
        DesignNewsBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(bean.getPublish_time());
        // Glide cancels any earlier load on a recycled ImageView, so an old thumbnail does not
        // land in a reused row.
        Glide.with(context).load(bean.getThumb()).into((ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
