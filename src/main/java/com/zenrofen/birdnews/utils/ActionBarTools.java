/*
 * Colours the window's status bar from a small integer code that picks one of four app colours.
 * setPaddingTop also pushes the content view down by the status bar height, so layouts can sit
 * under the bar. setBarColor only changes the colour. getStatusBarHeight reads the system's
 * status_bar_height dimension, and setPaddingTop uses it for both the padding and the fallback bar
 * view.
 */
package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenrofen.birdnews.R;

public class ActionBarTools
{
    private Context mContext;

    public ActionBarTools(Context context)
    {
        this.mContext = context;
    }

    /**
     * 沉浸状态栏
     */
    public void setPaddingTop(Window window, int type)
    {
        // 获取父布局
        ViewGroup mContentView = window.getDecorView().findViewById(android.R.id.content);

        // 获取状态栏的高度
        int statusBarHeight = getStatusBarHeight();

        // 将Padding值设置为状态栏的高度
        mContentView.setPadding(0, statusBarHeight, 0, 0);

        // 获取颜色
        int color = 0;
        // The type codes are 1 blue, 2 green, 3 black_99 and 4 red. Any other value leaves color
        // at 0, which is fully transparent black in ARGB.
        if (type == 1)
        {
            color = mContext.getResources().getColor(R.color.blue);
        } else if (type == 2)
        {
            color = mContext.getResources().getColor(R.color.green);
        } else if (type == 3)
        {
            color = mContext.getResources().getColor(R.color.black_99);
        } else if (type == 4)
        {
            color = mContext.getResources().getColor(R.color.red);
        }

        // From Lollipop on, the window colours the bar itself. On older versions a plain View of
        // status-bar height is added to the decor view as a coloured strip, and each call adds one
        // more such view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.setStatusBarColor(color);
        } else
        {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View statusBarView = new View(mContext);
            // If getStatusBarHeight finds no resource it returns 0, so the strip is zero-height
            // and cannot be seen.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            // 设置状态栏颜色
            statusBarView.setBackgroundColor(color);
            // 把statusBarView 添加到布局中
            decorView.addView(statusBarView, lp);
        }
    }

    /**
     * Uses the same type-to-colour mapping as setPaddingTop but does not touch the padding. Below
     * Lollipop it has no effect.
     */
    public void setBarColor(Window window, int type)
    {
        // 获取颜色
        int color = 0;
        if (type == 1)
        {
            color = mContext.getResources().getColor(R.color.blue);
        } else if (type == 2)
        {
            color = mContext.getResources().getColor(R.color.green);
        } else if (type == 3)
        {
            color = mContext.getResources().getColor(R.color.black_99);
        } else if (type == 4)
        {
            color = mContext.getResources().getColor(R.color.red);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.setStatusBarColor(color);
        }
    }

    /**
     *  获取状态栏的高度
     */

    public int getStatusBarHeight()
    {
        int result = 0;
        // 获取status_bar_height的资源ID，0：不存在
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            //  根据资源ID获取响应的尺寸值
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
