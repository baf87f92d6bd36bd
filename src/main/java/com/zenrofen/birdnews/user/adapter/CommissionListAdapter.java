/*
 * Lists commission entries in the score row layout, reusing recycled rows. A new row is inflated
 * only when none is handed back, and its MyView holder is stored as the tag so later binds skip
 * the view lookups. Each bind sets the title, the formatted time and the amount.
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
import com.zenrofen.birdnews.user.bean.CommissionBean;
import com.zenrofen.birdnews.utils.TimeUtils;

import java.util.List;

/**
 * 佣金明细: what earned it, when, how much
 */
public class CommissionListAdapter extends BaseAdapter {

    private Context context;
    private List<CommissionBean> data;

    public CommissionListAdapter(Context context, List<CommissionBean> data) {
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
            // Inflated with a null parent, so the row root's layout parameters are not applied by
            // the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_score_user, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            // A recycled row brings back the holder stored in its tag when it was first inflated.
            myView = (MyView) convertView.getTag();
        }
        CommissionBean bean = data.get(position);
        myView.title.setText(bean.getTitle());
        myView.time.setText(TimeUtils.timeToData(bean.getTime()));
        // Always shown as a gain; e.g. money 12.5 shows +12.5元.
        myView.money.setText("+" + bean.getMoney() + "元");
        return convertView;
    }

    class MyView {
        @BindView(R.id.title_user)
        TextView title;
        @BindView(R.id.time_partner)
        TextView time;
        @BindView(R.id.change_user)
        TextView money;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
