/*
 * Slides a text view across a container once, as a floating comment, starting as soon as the
 * object is constructed. The vertical position is random within the container's height, and the
 * movement eases in and out over three seconds.
 */
package com.zenrofen.birdnews.shop.view;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SendDanmu {

    private TranslateAnimation translateAnimation;

    public SendDanmu(TextView textView, RelativeLayout relativeLayout) {
        // The container must already be laid out, or top and bottom read as zero and every comment
        // lands on the same line. For example, with top 100 and bottom 900, randomY falls in 100
        // to 899, so the Y delta passed to the animation ranges from -300 to 499.
        int maxYOffset = relativeLayout.getBottom() - relativeLayout.getTop();
        int randomY = relativeLayout.getTop() + (int) (Math.random() * maxYOffset);
        // TranslateAnimation takes these values as deltas from the view's own position. X moves
        // from the container's left to its right edge, and the Y value is the same at start and
        // end, so the text travels straight across.
        translateAnimation = new TranslateAnimation(relativeLayout.getLeft(), relativeLayout.getRight(), randomY - 400, randomY - 400);
        translateAnimation.setDuration(3000);
        textView.setAnimation(translateAnimation);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        translateAnimation.start();
    }
}
