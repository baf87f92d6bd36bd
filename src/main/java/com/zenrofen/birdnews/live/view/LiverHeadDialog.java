/*
 * Anchor variant of the viewer card: it reuses LiveViewerDialog's layout and close button,
 * relabels the card, and shows the follow button only when canFocus was passed as true to create.
 */
package com.zenrofen.birdnews.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * 主播名片. A viewer (canFocus true) gets the 关注 button; the anchor's own card has none.
 */
public class LiverHeadDialog extends LiveViewerDialog {
    private boolean canFocus;

    public static LiverHeadDialog create(Context context, boolean canFocus) {
        LiverHeadDialog dialog = new LiverHeadDialog();
        dialog.context = context;
        dialog.canFocus = canFocus;
        return dialog;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The superclass builds the card and hides btn_focus; the lines below relabel the card and
        // set the button's visibility again.
        View view = super.createView(inflater, container);
        ((TextView) view.findViewById(R.id.tv_name)).setText("主播");
        final TextView focus = view.findViewById(R.id.btn_focus);
        focus.setVisibility(canFocus ? View.VISIBLE : View.GONE);
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only on screen: the selected state flips and the label follows it, e.g.
                // unselected becomes selected and reads 已关注. No request is sent.
                focus.setSelected(!focus.isSelected());
                focus.setText(focus.isSelected() ? "已关注" : "关注");
            }
        });
        return view;
    }
}
