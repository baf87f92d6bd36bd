/*
 * Shows the home video cards in a RecyclerView by handing all binding to a HomeVideoListAdapter
 * over the same list.
 */
package com.zenrofen.birdnews.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.video.bean.HomeVideoListBean;

import java.util.List;

/** The videos of the video home page as cards in a RecyclerView (the rows of HomeVideoListAdapter). */
public class HomeVideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HomeVideoListAdapter rows;

    public HomeVideoRecycleAdapter(Context context, List<HomeVideoListBean> data) {
        rows = new HomeVideoListAdapter(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the card uses
        // the layout the list adapter expects.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passing the holder's view as convertView makes the list adapter refill it in place
        // instead of inflating, so the null parent is never used.
        rows.getView(position, holder.itemView, null);
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }
}
