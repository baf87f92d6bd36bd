/*
 * Renders a caller-owned list of LiveListBean into item_grid_live cells for an AdapterView. The
 * list is held by reference, so the caller's changes appear after notifyDataSetChanged. Every
 * getView rewrites the cover, texts and badge, because a recycled cell would otherwise still show
 * another room's values.
 */
package com.zenrofen.birdnews.live.oldlive;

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

import java.util.List;

/**
 * 直播间列表: one room per row (cover, title, anchor, viewers); showStatus adds the live / replay badge.
 */
public class LiveGridAdapter extends BaseAdapter {
    private List<LiveListBean> data;
    private Context context;
    private boolean showStatus;

    public LiveGridAdapter(List<LiveListBean> data, Context context, boolean showStatus) {
        this.data = data;
        this.context = context;
        this.showStatus = showStatus;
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
        // Reuses the recycled cell when one is passed in; a cell is inflated only when there is
        // none to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_live, parent, false);
        }
        LiveListBean bean = data.get(position);
        Glide.with(context).load(bean.getLive_img()).apply(MyApplication.options2)
                .into((ImageView) convertView.findViewById(R.id.iv_cover));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getLive_name());
        ((TextView) convertView.findViewById(R.id.tv_liver)).setText(bean.getUsername());
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(bean.getLook_num() + "人观看");
        TextView status = convertView.findViewById(R.id.tv_status);
        // With showStatus false the badge is hidden, but its state and text are still set below.
        status.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        status.setSelected(bean.getIs_live() == 1);
        // is_live 1 gives a selected 直播中 badge; any other value gives an unselected 回放.
        status.setText(bean.getIs_live() == 1 ? "直播中" : "回放");
        return convertView;
    }
}
