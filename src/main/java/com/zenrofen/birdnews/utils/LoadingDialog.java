package com.zenrofen.birdnews.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.zenrofen.birdnews.R;

/**
 * Modal spinner shown while a request runs. The dialog is returned unshown; callers show and
 * dismiss it. Back cancels it, a touch outside does not.
 */
public class LoadingDialog
{
    public static Dialog createLoadingDialog(Context context)
    {
        Dialog dialog = new Dialog(context, R.style.loading_dialog2);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
