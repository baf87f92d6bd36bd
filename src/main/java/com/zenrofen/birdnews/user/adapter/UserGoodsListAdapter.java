/*
 * Binds each viewed goods to a reused row: its original image loaded by Glide into a rounded view,
 * its name, and its price after a yuan sign. Only the bound views are touched, and no click
 * handling happens here. A row is inflated only when the list has none to recycle, and its holder
 * is kept in the tag.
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
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.GoodsBean;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.util.List;

/**
 * 我的足迹: one row per goods (image, name, price); the screen handles the taps.
 */
public class UserGoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsBean> data;

    public UserGoodsListAdapter(Context context, List<GoodsBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods_user, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        GoodsBean bean = data.get(position);
        // A new load into a recycled image view replaces the load for the item shown there before.
        Glide.with(context).load(bean.getOriginal_img()).apply(MyApplication.options2).into(myView.goodsImg);
        myView.goodsName.setText(bean.getGoods_name());
        // The price text is shown as sent; for example, "99.00" becomes ¥99.00, with no formatting
        // or rounding.
        myView.goodsPrice.setText("¥" + bean.getShop_price());
        return convertView;
    }

    class MyView {
        /**
         * goods_img must be a RoundImageView in item_list_goods_user for the binding to work.
         */
        @BindView(R.id.goods_img)
        RoundImageView goodsImg;
        @BindView(R.id.name_goods)
        TextView goodsName;
        @BindView(R.id.goods_price)
        TextView goodsPrice;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
