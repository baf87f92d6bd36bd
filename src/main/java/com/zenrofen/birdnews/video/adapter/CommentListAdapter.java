/*
 * Fills comment rows from a list held by reference; each row gets the writer's avatar, name, date
 * and text, and a recycled row view is reused when one is given.
 */
package com.zenrofen.birdnews.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.TimeUtils;
import com.zenrofen.birdnews.video.bean.VideoCommentBean;

import java.util.List;

/** Comments under a video or a course video: who wrote it, when, and what. */
public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoCommentBean> data;
    /**
     * Shown while an avatar loads and when it fails, so a recycled row does not keep the former
     * comment's avatar while the new one loads.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.img_user_default)
            .error(R.drawable.img_user_default);

    public CommentListAdapter(Context context, List<VideoCommentBean> data) {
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
        // The position serves as the id, so ids do not stay with a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_video, parent, false);
        }
        VideoCommentBean comment = data.get(position);
        Glide.with(context).load(comment.getHead_img()).apply(options)
                .into((ImageView) convertView.findViewById(R.id.head_img));
        ((TextView) convertView.findViewById(R.id.user_name)).setText(comment.getUser_name());
        ((TextView) convertView.findViewById(R.id.time)).setText(TimeUtils.timeToData(comment.getAdd_time()));
        ((TextView) convertView.findViewById(R.id.content)).setText(comment.getContent());
        return convertView;
    }
}
