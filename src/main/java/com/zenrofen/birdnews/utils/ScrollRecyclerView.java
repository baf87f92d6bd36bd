package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for use inside a ScrollView: it takes the full height of its items and leaves
 * vertical scrolling to the ScrollView.
 */
public class ScrollRecyclerView extends RecyclerView
{
    public ScrollRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
