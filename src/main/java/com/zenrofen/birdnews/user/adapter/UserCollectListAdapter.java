/*
 * Shows collected items of every kind in one row layout: a rounded thumbnail loaded by Glide, then
 * the title, description and time. The time string is shown exactly as stored in CollectBean, with
 * no conversion, so whoever builds the beans must format it first. Row views are recycled, and
 * their bound views are kept in the tag.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.CollectBean;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.util.List;

/**
 * 我的收藏: one row per collected item (thumb, title, description, time), whatever its kind; the
 * screen handles the taps.
 */
public class UserCollectListAdapter extends BaseAdapter {
    private Context context;
    private List<CollectBean> data;

    public UserCollectListAdapter(Context context, List<CollectBean> data, int type) {
        this.context = context;
        this.data = data;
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
        MyView myView;
        if (convertView == null) {
            // A row is inflated only when the list offers none to recycle.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_collect_user, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        CollectBean bean = data.get(position);
        // Thumb, title and desc come straight from the bean, so an item of any kind looks the same
        // once it is mapped into a CollectBean.
        Glide.with(context).load(bean.getThumb()).apply(MyApplication.options2).into(myView.thumb);
        myView.title.setText(bean.getTitle());
        myView.desc.setText(bean.getDesc());
        myView.time.setText(bean.getTime());
        return convertView;
    }

    /**
     * Binds the ids thumb, title, desc and time of item_list_collect_user; thumb must be a
     * RoundImageView in that layout.
     */
    class MyView {
        @BindView(R.id.thumb)
        RoundImageView thumb;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.time)
        TextView time;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
