package com.zenrofen.birdnews.live.adapter;

import android.content.Context;

import com.zenrofen.birdnews.R;

/**
 * 同城主播: head and name of each placeholder anchor.
 */
public class CityLiverGvAdapter extends NameGvAdapter {
    public CityLiverGvAdapter(Context context) {
        super(context, R.array.live_names_live, R.layout.item_head_live);
    }
}
