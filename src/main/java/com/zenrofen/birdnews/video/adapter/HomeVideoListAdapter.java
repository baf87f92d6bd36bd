/*
 * Reuses the video cell binding with the home card layout and adds a share button that reports the
 * row's position to a listener.
 */
package com.zenrofen.birdnews.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.video.bean.HomeVideoListBean;

import java.util.List;

/** The videos of the video home page as cards, each with a share button. */
public class HomeVideoListAdapter extends VideoGridAdapter {
    private OnShareListener mListener;

    public HomeVideoListAdapter(Context context, List<HomeVideoListBean> data) {
        // item_home_video must hold views with ids image, name, page_view and share, or getView
        // fails on a null view.
        super(context, data, R.layout.item_home_video);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set again on each call so a recycled card reports its current position; the listener is
        // read at click time, and with none set a tap does nothing.
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.share(position);
                }
            }
        });
        return view;
    }

    public void onShare(OnShareListener listener) {
        mListener = listener;
    }

    public interface OnShareListener {
        void share(int position);
    }
}
