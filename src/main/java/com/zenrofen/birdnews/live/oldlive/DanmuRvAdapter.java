/*
 * Binds a caller-owned list of DanmuBean messages to one TextView row each, inflated from
 * item_danmu_live. The list is kept by reference, so the caller changes it and notifies the
 * adapter, and getItemCount reads its current size. The colour is set on every bind, so a recycled
 * row never keeps the colour of the message it showed before.
 */
package com.zenrofen.birdnews.live.oldlive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

import java.util.List;

/**
 * 直播间弹幕: one line per message; the anchor's lines (is_color 1) are coloured. onVideo draws the
 * text light, for a list laid over the picture.
 */
public class DanmuRvAdapter extends RecyclerView.Adapter<DanmuRvAdapter.ViewHolder> {
    private Context context;
    private List<LivePlayActivity.DanmuBean> data;
    private boolean onVideo;

    public DanmuRvAdapter(Context context, List<LivePlayActivity.DanmuBean> data, boolean onVideo) {
        this.context = context;
        this.data = data;
        this.onVideo = onVideo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_danmu_live, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LivePlayActivity.DanmuBean bean = data.get(position);
        holder.msg.setText(bean.getMsg());
        // Anchor lines (is_color 1) are red whatever onVideo is; any other value gives white over
        // the video and black_33 elsewhere, e.g. is_color 0 with onVideo false gives black_33.
        int color = bean.getIs_color() == 1 ? R.color.red : onVideo ? R.color.white : R.color.black_33;
        holder.msg.setTextColor(context.getResources().getColor(color));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView msg;

        ViewHolder(View itemView) {
            super(itemView);
            msg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
