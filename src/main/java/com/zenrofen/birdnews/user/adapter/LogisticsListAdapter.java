/*
 * Shows one row per shipment step with its status and time texts. Recycled rows are reused through
 * a MyView holder kept in each row's tag, so view binding runs once per inflated row.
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

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.LogisticsBean;

import java.util.List;

/**
 * The steps of a shipment, one row each: what happened and when.
 */
public class LogisticsListAdapter extends BaseAdapter {
    private Context context;
    private List<LogisticsBean> data;

    public LogisticsListAdapter(Context context, List<LogisticsBean> data) {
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
            // Null parent: the inflater applies no layout parameters from the list to the row
            // root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_logistics_user, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        // Both texts are set on every bind, so a reused row never keeps the previous step's
        // values.
        myView.status.setText(data.get(position).getStatus());
        myView.time.setText(data.get(position).getTime());
        return convertView;
    }

    class MyView {
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.time)
        TextView time;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
