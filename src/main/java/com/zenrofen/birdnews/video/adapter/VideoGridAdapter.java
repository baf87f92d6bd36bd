/*
 * Binds video entries to cells of thumb, name and play count, in a layout chosen by the
 * constructor. Subclasses reuse getView with their own layouts and add to it. The list is held by
 * reference, so changes show once the adapter is told of them.
 */
package com.zenrofen.birdnews.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.video.bean.VideoListBean;

import java.util.List;

/**
 * Videos as cells of thumb, name and play count (category grid, my videos). Sub classes show the
 * same fields in their own row layouts; the screens open the videos on item clicks.
 */
public class VideoGridAdapter extends BaseAdapter {
    protected Context context;
    /**
     * The wildcard lets subclasses pass lists of HomeVideoListBean or SearchVideoBean; entries are
     * only read as VideoListBean.
     */
    protected List<? extends VideoListBean> data;
    /**
     * Layout id of one cell; it must hold views with ids image, name and page_view.
     */
    private int layout;

    public VideoGridAdapter(Context context, List<VideoListBean> data) {
        this(context, data, R.layout.item_grid_video);
    }

    protected VideoGridAdapter(Context context, List<? extends VideoListBean> data, int layout) {
        this.context = context;
        this.data = data;
        this.layout = layout;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is refilled as it is, so it must come from the same layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        VideoListBean video = data.get(position);
        Glide.with(context).load(video.getThumb()).apply(MyApplication.options2)
                .into((ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.name)).setText(video.getMovie_name());
        ((TextView) convertView.findViewById(R.id.page_view)).setText(video.getPage_view() + "次播放");
        return convertView;
    }
}
