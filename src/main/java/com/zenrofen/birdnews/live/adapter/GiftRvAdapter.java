package com.zenrofen.birdnews.live.adapter;

import android.content.Context;

import com.zenrofen.birdnews.R;

/**
 * 礼物: icon and name of each gift.
 */
public class GiftRvAdapter extends NameRvAdapter {
    public GiftRvAdapter(Context context) {
        super(context, R.array.live_gifts_live, R.layout.item_gift_live);
    }
}
