/*
 * Shows the goods lines of one order detail as read-only list rows. Each row's holder is reused
 * through the view tag, and getView copies the image, name, spec text, price, points and quantity
 * from the GoodsListsBean at that position. No click handlers are attached.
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
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.OrderDetailsBean;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.util.List;

public class OrderDetailsGoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailsBean.DataBean.GoodsListsBean> data;

    public OrderDetailsGoodsListAdapter(Context context, List<OrderDetailsBean.DataBean.GoodsListsBean> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyView myView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_goods, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        // The image loads through Glide with its default options. The request is tied to the
        // context so it follows that context's lifecycle.
        Glide.with(context).load(data.get(position).getOriginal_img()).into(myView.goodsImg);
        myView.goodsName.setText(data.get(position).getGoods_name());
        myView.guige.setText(data.get(position).getSpec_key_name());
        // Values are shown with a prefix. For example, price 12.5, points 30 and quantity 2 are
        // shown as "¥12.5", "积分：30" and "x2".
        myView.goodsPrice.setText("¥" + data.get(position).getGoods_price());
        myView.goodsScore.setText("积分：" + data.get(position).getIntegral());
        myView.goodsNum.setText("x" + data.get(position).getGoods_num());
        return convertView;
    }

    class MyView {
        @BindView(R.id.img_goods)
        RoundImageView goodsImg;
        @BindView(R.id.name_goods)
        TextView goodsName;
        @BindView(R.id.guige)
        TextView guige;
        @BindView(R.id.price_goods)
        TextView goodsPrice;
        @BindView(R.id.score_goods)
        TextView goodsScore;
        @BindView(R.id.num_goods)
        TextView goodsNum;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
