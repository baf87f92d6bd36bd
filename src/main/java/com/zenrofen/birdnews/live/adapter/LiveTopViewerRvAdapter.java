/*
 * Viewer heads along the top of a room; each head's click is forwarded to a single listener set
 * through onViewerClick.
 */
package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;

/**
 * 直播间顶部观众头像; a tap on a head calls back viewerClick.
 */
public class LiveTopViewerRvAdapter extends NameRvAdapter {
    private onViewerHeadClick mListener;

    public LiveTopViewerRvAdapter(Context context) {
        super(context, R.array.live_names_live, R.layout.item_viewer_live);
    }

    @Override
    protected void bind(View row, int position) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so onViewerClick must be called before the
                // first tap, or this throws a NullPointerException.
                mListener.viewerClick();
            }
        });
    }

    public void onViewerClick(onViewerHeadClick listener) {
        this.mListener = listener;
    }

    public interface onViewerHeadClick {
        void viewerClick();
    }
}
