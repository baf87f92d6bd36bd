/*
 * Room cards whose titles come from live_rooms_live through NameGvAdapter, with the anchor name
 * added by bind.
 */
package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * 直播间卡片: cover, room title and anchor of the placeholder rooms.
 */
public class LiveRoomGvAdapter extends NameGvAdapter {
    private String[] livers;

    public LiveRoomGvAdapter(Context context) {
        super(context, R.array.live_rooms_live, R.layout.item_room_live);
        livers = context.getResources().getStringArray(R.array.live_names_live);
    }

    /**
     * Wraps with modulo: with 5 names, position 7 shows livers[2]; an empty name array would
     * divide by zero.
     */
    @Override
    protected void bind(View cell, int position) {
        ((TextView) cell.findViewById(R.id.tv_liver)).setText(livers[position % livers.length]);
    }
}
