/*
 * Binds NewsBean articles into RecyclerView rows (thumbnail, title, source, time) and starts
 * NewsWebActivity when a row is tapped. The address passed in the "url" extra joins
 * NewsUrlConstant.NEWS_H5_URL, a page chosen by the bean's type, and the art_id, and
 * NewsWebActivity loads it as is. The list belongs to the caller, so changes appear once the
 * caller notifies the adapter.
 */
package com.zenrofen.birdnews.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.NewsUrlConstant;
import com.zenrofen.birdnews.news.NewsWebActivity;
import com.zenrofen.birdnews.news.bean.NewsBean;

import java.util.List;

/**
 * 资讯列表: one row per article; a tap opens its page (picture sets on imginfo.html).
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.MyView> {
    private Context context;
    private List<NewsBean> data;

    public NewsRecyclerAdapter(Context context, List<NewsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view is inflated per holder; MyView caches its child views, so binding does no
        // lookups.
        return new MyView(LayoutInflater.from(context).inflate(R.layout.item_recycler_news, parent, false));
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {
        final NewsBean bean = data.get(position);
        holder.title.setText(bean.getTitle());
        holder.source.setText(bean.getSource());
        holder.time.setText(bean.getPublish_time());
        Glide.with(context).load(bean.getThumb()).into(holder.image);
        // The listener is set again on every bind because holders are reused, and it captures that
        // bind's bean, so a tap opens the article the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, type 6 with art_id 42 gives NEWS_H5_URL + "/imginfo.html?id=42",
                // and any other type gives NEWS_H5_URL + "/info.html?id=42".
                String page = bean.getType() == 6 ? "/imginfo.html?id=" : "/info.html?id=";
                Intent intent = new Intent(context, NewsWebActivity.class);
                intent.putExtra("url", NewsUrlConstant.NEWS_H5_URL + page + bean.getArt_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four child views once, when the holder is created.
     */
    static class MyView extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView source;
        TextView time;

        MyView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            source = itemView.findViewById(R.id.source);
            time = itemView.findViewById(R.id.time);
        }
    }
}
