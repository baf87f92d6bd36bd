/*
 * Bottom sheet listing viewer names in a ListView, one item_text_live row per entry of the
 * live_names_live string array. create stores the context, which show casts to FragmentActivity to
 * reach its fragment manager.
 */
package com.zenrofen.birdnews.live.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrofen.birdnews.R;

/**
 * 在线观众列表, shown from the bottom of a live room.
 */
public class ViewerListDialog extends BottomDialogFragment {
    private Context context;

    public static ViewerListDialog create(Context context) {
        ViewerListDialog dialog = new ViewerListDialog();
        dialog.context = context;
        return dialog;
    }

    public void show() {
        // A fixed tag, set by hand rather than taken from the class.
        show(((FragmentActivity) context).getSupportFragmentManager(), "ViewerListDialog");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_viewer_list_live, container, false);
        ListView listView = view.findViewById(R.id.lv_viewer);
        // The rows come from the resource array, not from the room, so every room shows the same
        // names.
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.item_text_live,
                getResources().getStringArray(R.array.live_names_live)));
        return view;
    }
}
