/*
 * Builds a payment prompt dialog for a video, showing the given price text. Pay opens the order
 * screen for a logged-in user, or the login screen otherwise, and then dismisses the dialog.
 * Cancel only calls the static listener set through onCancelPay. That listener must be set before
 * the cancel button is tapped, and it is shared by every dialog this class creates.
 */
package com.zenrofen.birdnews.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.user.LoginActivity;

public class VideoPayDialog
{

    public static Dialog create(final Context context, final int movie_id, String price)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_pay, null);
        LinearLayout layout = view.findViewById(R.id.layout);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView pay = view.findViewById(R.id.pay);
        TextView priceTv = view.findViewById(R.id.price);

        priceTv.setText(price);

        final Dialog dialog = new Dialog(context, R.style.pay_dialog);
        // The dialog cannot be cancelled with the back key or an outside tap, so it closes only
        // through the buttons' own handling.
        dialog.setCancelable(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the static listener when tapped, not when the dialog is created. If
                // onCancelPay was never called it is null and throws. The dialog is not dismissed
                // here, so closing it is up to the listener.
                mListener.cancel();
            }
        });

        pay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (UserUtils.isLogin(context))
                {
                    Intent intent = new Intent(context, MainOrderActivity.class);
                    // order_type 5 and the movie id tell MainOrderActivity what to bill. A guest
                    // is instead sent to LoginActivity with type 2.
                    intent.putExtra("order_type", 5);
                    intent.putExtra("id", movie_id);
                    context.startActivity(intent);
                } else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        // Only the inner layout view from the inflated tree becomes the dialog content, filling
        // the dialog in both directions.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return dialog;
    }

    public interface OnCancelListener
    {
        void cancel();
    }

    /**
     * Static, so a later onCancelPay call replaces the listener for all open dialogs.
     */
    public static OnCancelListener mListener;

    public static void onCancelPay(OnCancelListener listener)
    {
        mListener = listener;
    }
}
