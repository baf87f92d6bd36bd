/*
 * Shows each fan as a recycled row: the avatar loaded by Glide into a centre-cropped image, the
 * user name, and the join time that TimeUtils turns into a date after the label 加入时间：. The list is
 * held by reference and read on every call, so rows added to it appear once the adapter is
 * notified.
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
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.FansBean;
import com.zenrofen.birdnews.utils.TimeUtils;

import java.util.List;

/**
 * 我的伙伴: avatar, name, date joined
 */
public class PartnerListAdapter extends BaseAdapter {

    private Context context;
    private List<FansBean> data;
    /**
     * One options object is shared by every row; the default avatar fills the image while it loads
     * and again when the load fails.
     */
    private RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(R.drawable.img_user_default).error(R.drawable.img_user_default);

    public PartnerListAdapter(Context context, List<FansBean> data) {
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
        // A row is inflated only when there is no view to recycle; the holder kept in the tag
        // spares the lookups on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_partner_user, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        FansBean bean = data.get(position);
        // Loading into a recycled ImageView replaces any request still pending there for the
        // previous user.
        Glide.with(context).load(bean.getHead_img()).apply(options).into(myView.head);
        myView.name.setText(bean.getUsername());
        myView.time.setText("加入时间：" + TimeUtils.timeToData(bean.getAdd_time()));
        return convertView;
    }

    /**
     * Holder for the row's three views, found by ButterKnife in item_list_partner_user.
     */
    class MyView {
        @BindView(R.id.head_partner)
        ImageView head;
        @BindView(R.id.name_partner)
        TextView name;
        @BindView(R.id.time_partner)
        TextView time;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
