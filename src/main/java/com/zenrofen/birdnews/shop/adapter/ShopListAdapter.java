/*
 * Turns a list of beans into ListView or GridView rows: getView inflates the subclass's layout
 * only when there is no recycled row, then calls bind for every row. Subclasses fill the row with
 * the text and image helpers. Every position maps straight to the same index in the caller's list.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Base of the shop's list and grid adapters: one row layout per item, filled from the item's bean.
 * The list is the caller's own, so a notifyDataSetChanged shows what the caller added.
 */
public abstract class ShopListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    private int layout;

    public ShopListAdapter(Context context, List<T> data, int layout) {
        this.context = context;
        this.data = data;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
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
        // bind also runs on recycled rows, so a subclass must set every field of the layout or the
        // row keeps values from an earlier item.
        bind(convertView, data.get(position), position);
        return convertView;
    }

    /**
     * Receives the row view (new or recycled), the item at that position and the position itself.
     */
    protected abstract void bind(View view, T item, int position);

    /**
     * Returns the TextView so callers can chain on it, for example to attach a click listener.
     */
    protected TextView text(View view, int id, CharSequence text) {
        TextView textView = view.findViewById(id);
        textView.setText(text);
        return textView;
    }

    protected void image(View view, int id, String url) {
        // Glide loads the address into the ImageView with that id and replaces any earlier load on
        // the same view.
        Glide.with(context).load(url).into((ImageView) view.findViewById(id));
    }
}
