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
import com.zenrofen.birdnews.edu.bean.BookBean;

import java.util.List;

/**
 * 设计教育书籍: cover, name, views
 */
public class ReadOnlineListAdapter extends BaseAdapter {

    private Context context;
    private List<BookBean> data;

    public ReadOnlineListAdapter(Context context, List<BookBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_thumb_usera, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        BookBean bean = data.get(position);
        Glide.with(context).load(bean.getThumb()).apply(MyApplication.options2).into(myView.thumb);
        myView.title.setText(bean.getBook_name());
        myView.desc.setText(bean.getPage_view() + "人看过");
        return convertView;
    }

    class MyView {
        @BindView(R.id.thumb_usera)
        ImageView thumb;
        @BindView(R.id.title_usera)
        TextView title;
        @BindView(R.id.desc_usera)
        TextView desc;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
