/*
 * Keeps the recycling row logic in one place for adapters that differ only in their layout and in
 * where an item's image, title and second line come from. A subclass passes a layout id to the
 * constructor and implements thumb, title and desc. getView calls those three for the item at the
 * position and fills the reused row's holder with their results. Glide loads the image with
 * app-wide options.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;

import java.util.List;

/**
 * The user records' common row: an image, a title and a line under it, for item i of the caller's
 * list, in a list row or a grid cell.
 */
abstract class ThumbAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> data;
    /**
     * Any layout passed in must contain thumb_user, title_user and desc_user, because MyView binds
     * all three.
     */
    private int layout;

    ThumbAdapter(Context context, List<T> data, int layout) {
        this.context = context;
        this.data = data;
        this.layout = layout;
    }

    abstract String thumb(T bean);

    abstract String title(T bean);

    abstract String desc(T bean);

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
        MyView myView;
        if (convertView == null) {
            // A row is inflated only when there is no view to recycle; later binds take the holder
            // from the tag.
            convertView = LayoutInflater.from(context).inflate(layout, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        T bean = data.get(position);
        // Uses MyApplication.options2, the same options that the collect and goods rows use.
        Glide.with(context).load(thumb(bean)).apply(MyApplication.options2).into(myView.thumb);
        myView.title.setText(title(bean));
        myView.desc.setText(desc(bean));
        return convertView;
    }

    /**
     * Static because it needs nothing from the adapter; one holder is made per row view and kept
     * in its tag.
     */
    static class MyView {
        @BindView(R.id.thumb_user)
        ImageView thumb;
        @BindView(R.id.title_user)
        TextView title;
        @BindView(R.id.desc_user)
        TextView desc;

        MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
