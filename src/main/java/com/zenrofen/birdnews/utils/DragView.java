package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Round floating image the user can drag around inside its parent. A touch that moves less than
 * the touch slop stays a click; a drag does not click.
 */
public class DragView extends RoundImageView
{
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public DragView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Loads a remote image; the ImageLoader must have been initialised. */
    public void setImageUrl(String url)
    {
        ImageLoader.getInstance().displayImage(url, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop)
                {
                    dragging = true;
                }
                if (dragging)
                {
                    View parent = (View) getParent();
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + x - lastX)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + y - lastY)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging)
                {
                    // Ends the press without a click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        lastX = x;
        lastY = y;
        super.onTouchEvent(event);
        return true;
    }
}
