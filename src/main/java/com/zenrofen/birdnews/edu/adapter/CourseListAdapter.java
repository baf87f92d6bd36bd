/*
 * Fills course rows from any list of FineListBean or a subclass, with the same tag-held holder
 * recycling as the comment rows. The price text depends both on the is_free flag given at
 * construction and on each course's money string.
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
import com.zenrofen.birdnews.edu.bean.FineListBean;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.util.List;

/**
 * Course rows: picture, name, how many studied it, and the price ("免费" for free courses).
 */
public class CourseListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The wildcard type lets SearchEduAdapter pass a list of SearchEduBean.
     */
    private List<? extends FineListBean> data;
    /**
     * Group-wide flag: 1 makes every row read 免费, whatever its money.
     */
    private int is_free;

    public CourseListAdapter(Context context, List<? extends FineListBean> data, int is_free) {
        this.context = context;
        this.data = data;
        this.is_free = is_free;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_edu, parent, false);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        FineListBean bean = data.get(position);
        Glide.with(context).load(bean.getThumb()).into(myView.image);
        myView.name.setText(bean.getLesson_name());
        // For example, a page_view of 120 reads 120人学过.
        myView.pageView.setText(bean.getPage_view() + "人学过");
        // With is_free not 1, a money of "0.00" still gives 免费, while "19.9" gives ¥19.9. Money
        // must be non-null here, because it is read whenever the flag is not 1.
        if (is_free == 1 || bean.getMoney().startsWith("0")) {
            myView.price.setText("免费");
        } else {
            myView.price.setText("¥" + bean.getMoney());
        }
        return convertView;
    }

    /**
     * Holder of the picture, name, view count and price views.
     */
    class MyView {
        @BindView(R.id.image)
        RoundImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.page_view)
        TextView pageView;
        @BindView(R.id.price)
        TextView price;

        MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
