package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * 贡献榜: rank, head and name of the fans who sent gifts.
 */
public class GiftFansRvAdapter extends NameRvAdapter {
    public GiftFansRvAdapter(Context context) {
        super(context, R.array.live_names_live, R.layout.item_fans_live);
    }

    @Override
    protected void bind(View row, int position) {
        ((TextView) row.findViewById(R.id.tv_msg)).setText(String.valueOf(position + 1));
    }
}
