/*
 * Category chips named from live_sorts_live; bind gives each chip a click that starts
 * LiveSortActivity.
 */
package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.phonelive.LiveSortActivity;

/**
 * 直播分类: one chip per category; a chip opens the rooms of a category (LiveSortActivity).
 */
public class LiveSortAdapter extends NameRvAdapter {
    public LiveSortAdapter(Context context) {
        super(context, R.array.live_sorts_live, R.layout.item_sort_live);
    }

    @Override
    protected void bind(View row, int position) {
        // The intent carries no extra, so every chip opens the same screen; context is the
        // inherited one.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LiveSortActivity.class));
            }
        });
    }
}
