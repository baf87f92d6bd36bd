/*
 * Post rows: NameRvAdapter supplies the anchor names from live_names_live and the
 * item_dynamic_live layout, and bind adds the post text picked from live_dynamics_live for the
 * row's position.
 */
package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * 主播动态: an anchor's head, name and post, with a picture.
 */
public class DynamicRvAdapter extends NameRvAdapter {
    public DynamicRvAdapter(Context context) {
        super(context, R.array.live_names_live, R.layout.item_dynamic_live);
    }

    @Override
    protected void bind(View row, int position) {
        ((TextView) row.findViewById(R.id.tv_msg)).setText(pick(R.array.live_dynamics_live, position));
    }
}
