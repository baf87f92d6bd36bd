/*
 * Bottom-sheet card on BottomDialogFragment. create stores the context, show attaches the dialog
 * through that context's support fragment manager, and createView fills dialog_card_live. The
 * context field is protected so LiverHeadDialog can set it in its own create and reuse this
 * layout.
 */
package com.zenrofen.birdnews.live.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * 观众名片, shown from the bottom of a live room.
 */
public class LiveViewerDialog extends BottomDialogFragment {
    protected Context context;

    /**
     * The context must be a FragmentActivity, or the cast in show fails.
     */
    public static LiveViewerDialog create(Context context) {
        LiveViewerDialog dialog = new LiveViewerDialog();
        dialog.context = context;
        return dialog;
    }

    public void show() {
        // The tag is the runtime class's simple name, so a LiverHeadDialog is tagged
        // LiverHeadDialog.
        show(((FragmentActivity) context).getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_card_live, container, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText("观众");
        // A viewer's card has no follow button; LiverHeadDialog decides that again for itself.
        view.findViewById(R.id.btn_focus).setVisibility(View.GONE);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
