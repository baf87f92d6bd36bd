/*
 * Shows one list row per won prize, reusing recycled rows through a holder kept in the view tag.
 * getView writes the win time, the activity name chosen from prize_type, the prize name, a
 * real-or-virtual label from is_real, a validity range, a collected-or-pending label from status,
 * and the shipping price. Times go through TimeUtils.timeToData before display. The prize list is
 * kept by reference and must not be null.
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
import com.zenrofen.birdnews.user.bean.PrizeBean;
import com.zenrofen.birdnews.utils.TimeUtils;

import java.util.List;

public class ShopPrizeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read on every getCount and getView call; positions index straight into it.
     */
    private List<PrizeBean> data;

    public ShopPrizeListAdapter(Context context, List<PrizeBean> data) {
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
        // The id is just the position, so it is not tied to a particular prize.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_shop_prize, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        // The win time is converted with TimeUtils.timeToData and shown after a fixed label.
        myView.getTime.setText("中奖时间：" + TimeUtils.timeToData(data.get(position).getGet_time()));
        int prize_type = data.get(position).getPrize_type();
        // Only values 1 and 2 set the activity label, each with its own fixed name; any other
        // value writes nothing to that view in this call.
        if (prize_type == 1) {
            myView.activityName.setText("活动名称：疯狂之夜");
        } else if (prize_type == 2) {
            myView.activityName.setText("活动名称：积分抓娃娃");
        }
        myView.name.setText("奖品：" + data.get(position).getPrize_name());
        int is_real = data.get(position).getIs_real();
        // is_real 0 and 1 each pick a label; other values write nothing to this view.
        if (is_real == 0) {
            myView.isReal.setText("属性：虚拟产品");
        } else if (is_real == 1) {
            myView.isReal.setText("属性：实物");
        }
        // The validity range runs from get_time to end_time, both converted with timeToData and
        // joined by a fixed word.
        myView.validityTime.setText("有效期：" + TimeUtils.timeToData(data.get(position).getGet_time()) + "至" + TimeUtils.timeToData(data.get(position).getEnd_time()));
        int status = data.get(position).getStatus();
        // Only status 0 shows the pending label; every other value, not just 1, shows the
        // collected label.
        if (status == 0) {
            myView.isGet.setText("待领取");
        } else {
            myView.isGet.setText("已领取");
        }
        // Shipping price is shown as given, wrapped in a fixed label and currency suffix.
        myView.shipping_price.setText("邮费：" + data.get(position).getShipping_price() + "元");
        return convertView;
    }

    class MyView {
        @BindView(R.id.get_time)
        TextView getTime;
        @BindView(R.id.activity_name)
        TextView activityName;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.is_real)
        TextView isReal;
        @BindView(R.id.validity_time)
        TextView validityTime;
        @BindView(R.id.is_get)
        TextView isGet;
        @BindView(R.id.shipping_price)
        TextView shipping_price;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
