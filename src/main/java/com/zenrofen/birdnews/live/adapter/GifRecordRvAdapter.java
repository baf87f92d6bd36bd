/*
 * Gift history rows in the fans layout: the sender name comes from NameRvAdapter, and bind writes
 * 送出 followed by the gift picked for the position.
 */
package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * 礼物记录: who sent which gift.
 */
public class GifRecordRvAdapter extends NameRvAdapter {
    public GifRecordRvAdapter(Context context) {
        super(context, R.array.live_names_live, R.layout.item_fans_live);
    }

    @Override
    protected void bind(View row, int position) {
        ((TextView) row.findViewById(R.id.tv_msg)).setText("送出 " + pick(R.array.live_gifts_live, position));
    }
}
