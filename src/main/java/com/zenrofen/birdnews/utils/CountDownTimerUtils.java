/*
 * Counts down a verification-code button. On each tick it disables the TextView and shows the
 * seconds left. When the count ends it makes the view clickable again and restores the red look.
 * The type value chooses between two drawable styles, 1 for a stroked outline and 2 for a filled
 * background.
 */
package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

public class CountDownTimerUtils extends CountDownTimer
{
    private Context context;
    private TextView mTextView;
    private int type;

    public CountDownTimerUtils(Context context, int type, TextView textView, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.mTextView = textView;
        this.type = type;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        mTextView.setClickable(false);
        // Integer division drops the fraction: 59,999 ms left shows as "59s".
        mTextView.setText("发送验证码(" + millisUntilFinished / 1000 + "s)");
        if (type == 1)
        {
            mTextView.setBackgroundResource(R.drawable.shape_gray_stroke_44px);
            // Only type 1 greys the text while counting. Type 2 changes just the background.
            mTextView.setTextColor(context.getResources().getColor(R.color.gray_cf));
        } else if (type == 2)
        {
            mTextView.setBackgroundResource(R.drawable.shape_bg_gray_34px);
        }
    }

    @Override
    public void onFinish()
    {
        // The reset label always says 60s, whatever millisInFuture the timer was built with.
        mTextView.setText("发送验证码(60s)");
        mTextView.setClickable(true);
        // The text turns red for both types, even though type 2 never changed it during the count.
        mTextView.setTextColor(context.getResources().getColor(R.color.red));
        if (type == 1)
        {
            mTextView.setBackgroundResource(R.drawable.shape_red_stroke_44px);
        } else if (type == 2)
        {
            mTextView.setBackgroundResource(R.drawable.shape_bg_red_34px);
        }
    }
}
