package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast; a new text replaces the one still showing instead of queueing behind it.
 */
public class MyToast
{
    private Context context;
    private Toast toast;

    public MyToast(Context context)
    {
        this.context = context;
    }

    public void show(String text)
    {
        if (toast == null)
        {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else
        {
            toast.setText(text);
        }
        toast.show();
    }
}
