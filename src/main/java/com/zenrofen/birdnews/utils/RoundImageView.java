/*
 * ImageView that clips its drawing to a circle or a rounded rectangle. The constructor reads the
 * shape and radius from XML attributes, and the setters change them and redraw. onDraw builds a
 * clip path over the whole view before ImageView draws the image.
 */
package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrofen.birdnews.R;

/**
 * ImageView drawn inside a circle (type 0, the default) or a rounded rectangle (type 1, corner
 * radius in px). In XML: app:round_type="circle|round" and app:round_radius.
 */
public class RoundImageView extends ImageView
{
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type;
    private int borderRadius;
    private final Path path = new Path();

    public RoundImageView(Context context)
    {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        type = a.getInt(R.styleable.RoundImageView_round_type, TYPE_CIRCLE);
        // The default radius is 10 dp in pixels, e.g. 30 px at density 3.
        borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_round_radius,
                (int) (10 * context.getResources().getDisplayMetrics().density));
        a.recycle();
    }

    public void setType(int type)
    {
        this.type = type;
        invalidate();
    }

    public void setBorderRadius(int borderRadius)
    {
        this.borderRadius = borderRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int w = getWidth();
        int h = getHeight();
        // One Path is reused and cleared on each draw, so the shape follows the current size and
        // type.
        path.reset();
        if (type == TYPE_ROUND)
        {
            path.addRoundRect(0, 0, w, h, borderRadius, borderRadius, Path.Direction.CW);
        } else
        {
            // Any type other than 1 draws a circle centred in the view with the smaller side as
            // diameter, so a 200x100 view shows a circle of radius 50.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        }
        // save and restore confine the clip to this view's own image drawing, so later drawing on
        // the canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
