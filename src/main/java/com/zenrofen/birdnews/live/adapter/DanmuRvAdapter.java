/*
 * Binds a list of message strings to one-line rows. The list is held by reference, so the caller
 * appends messages to it and notifies the adapter for them to appear.
 */
package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

import java.util.List;

/**
 * 直播间弹幕: one line per message, over the picture.
 */
public class DanmuRvAdapter extends RecyclerView.Adapter<DanmuRvAdapter.ViewHolder> {
    private Context context;
    private List<String> data;

    public DanmuRvAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_danmu_phone_live, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows hold no other state, so setting the text fully rebinds a recycled row.
        holder.msg.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the message view once per row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView msg;

        ViewHolder(View itemView) {
            super(itemView);
            msg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
