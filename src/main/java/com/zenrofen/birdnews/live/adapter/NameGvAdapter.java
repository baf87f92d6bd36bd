package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * Grid cells of the live screens' placeholder lists: one cell (layout) per entry of a string array,
 * the entry shown in R.id.tv_name; subclasses fill the rest of a cell in bind.
 */
abstract class NameGvAdapter extends BaseAdapter {
    protected Context context;
    private String[] names;
    private int layout;

    NameGvAdapter(Context context, int arrayId, int layout) {
        this.context = context;
        this.names = context.getResources().getStringArray(arrayId);
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(names[position]);
        bind(convertView, position);
        return convertView;
    }

    protected void bind(View cell, int position) {
    }
}
