/*
 * Message rows: NameRvAdapter fills the sender's head and name from live_names_live, and bind
 * writes the last message picked from live_msgs_live for the row's position.
 */
package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * 消息: sender's head and name with the last message.
 */
public class MessageRvAdapter extends NameRvAdapter {
    public MessageRvAdapter(Context context) {
        super(context, R.array.live_names_live, R.layout.item_message_live);
    }

    @Override
    protected void bind(View row, int position) {
        ((TextView) row.findViewById(R.id.tv_msg)).setText(pick(R.array.live_msgs_live, position));
    }
}
