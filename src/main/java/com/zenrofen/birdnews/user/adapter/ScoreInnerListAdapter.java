/*
 * Binds each balance or points record to a reused row: its title, its time converted by TimeUtils,
 * and its change shown with a sign, a unit and a colour. The unit depends only on the type passed
 * to the constructor. The sign and colour depend only on whether the change text starts with a
 * minus.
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
import com.zenrofen.birdnews.user.bean.ScoreBean;
import com.zenrofen.birdnews.utils.TimeUtils;

import java.util.List;

/**
 * 余额明细(type 1) / 积分明细(type 2): what, when, and the signed amount
 */
public class ScoreInnerListAdapter extends BaseAdapter {

    private Context context;
    private List<ScoreBean> data;
    /**
     * A value of 1 adds the unit 元; any other value adds 积分.
     */
    private int type;

    public ScoreInnerListAdapter(Context context, List<ScoreBean> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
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
            // A row is inflated only when there is no view to recycle; the holder in the tag is
            // reused on later binds.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_score_user, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        ScoreBean bean = data.get(position);
        myView.title.setText(bean.getTitle());
        myView.time.setText(TimeUtils.timeToData(bean.getTime()));
        String change = bean.getChange();
        // A negative change already carries its minus, so only the others get a plus. For example,
        // "-5" shows as -5积分 in green, and "10" with type 1 shows as +10元 in red.
        boolean minus = change.startsWith("-");
        myView.change.setText((minus ? "" : "+") + change + (type == 1 ? "元" : "积分"));
        myView.change.setTextColor(context.getResources().getColor(minus ? R.color.green : R.color.red));
        return convertView;
    }

    class MyView {
        @BindView(R.id.title_user)
        TextView title;
        @BindView(R.id.time_partner)
        TextView time;
        @BindView(R.id.change_user)
        TextView change;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
