/*
 * Supplies one list row per goods entry of an order. getView reuses a recycled row when one is
 * passed in and takes its holder from the view tag; otherwise it inflates the row layout and
 * attaches a new holder. It then loads the goods image through Glide and fills the name, spec,
 * price, points and quantity text. The list is kept by reference, not copied, so the caller's
 * changes to it affect the counts and rows this adapter reports.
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
import com.zenrofen.birdnews.user.bean.OrderBean;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.util.List;

public class OrderGoodsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount and getView use it without a check.
     */
    private List<OrderBean.OrderGoodsBean> data;

    public OrderGoodsListAdapter(Context context, List<OrderBean.OrderGoodsBean> data) {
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
        // The id is the row position itself, so an entry's id changes when entries are added or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView = null;
        // A new row stores its holder as the tag, which is what lets the else branch cast the tag
        // back to MyView when the row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_goods, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }

        // Glide fetches the image from the entry's original_img value and puts it into the round
        // image view, bound to this adapter's context.
        Glide.with(context).load(data.get(position).getOriginal_img()).into(myView.goodsImg);
        myView.goodsName.setText(data.get(position).getGoods_name());
        myView.guige.setText(data.get(position).getSpec_key_name());
        // Fixed prefixes and suffixes go around raw values, e.g. goods_num 3 is shown as "x3".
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
            // Fills the six annotated fields from the row view; a missing id makes construction
            // fail.
            ButterKnife.bind(this, view);
        }
    }
}
