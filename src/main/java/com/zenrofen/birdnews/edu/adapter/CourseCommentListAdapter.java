/*
 * Fills comment rows from a list of LeaveMsgBean, reusing recycled rows through a holder stored in
 * the view tag. Each bind loads the avatar with Glide and formats the epoch-second time with
 * TimeUtils.
 */
package com.zenrofen.birdnews.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.LeaveMsgBean;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zenrofen.birdnews.utils.TimeUtils;

import java.util.List;

/**
 * Comment rows of a course or a book: avatar, name, time and text.
 */
public class CourseCommentListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied: the caller may change the list, and must then call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<LeaveMsgBean> data;

    public CourseCommentListAdapter(Context context, List<LeaveMsgBean> data) {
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
        // A fresh row is inflated and its holder bound once; a recycled row already carries its
        // holder as the tag, so the view lookups are not repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_edu, parent, false);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        LeaveMsgBean bean = data.get(position);
        // Every field is set on each bind, because a recycled row still shows the previous comment
        // until overwritten.
        Glide.with(context).load(bean.getHead_img()).into(myView.head);
        myView.name.setText(bean.getUser_name());
        myView.time.setText(TimeUtils.timeToData(bean.getAdd_time()));
        myView.content.setText(bean.getContent());
        return convertView;
    }

    /**
     * Holder of the four row views, bound by ButterKnife from the inflated row.
     */
    class MyView {
        @BindView(R.id.head)
        RoundImageView head;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.content)
        TextView content;

        MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
