package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.HomeGoodsBean;

import java.util.List;

/** A grid of goods cells: picture, name and shop price. The screen handles the taps. */
public class GoodsGridAdapter<T extends HomeGoodsBean> extends ShopListAdapter<T> {

    public GoodsGridAdapter(Context context, List<T> data) {
        super(context, data, R.layout.item_grid_goods_shop);
    }

    @Override
    protected void bind(View view, T item, int position) {
        image(view, R.id.image, item.getOriginal_img());
        text(view, R.id.name, item.getGoods_name());
        text(view, R.id.price, "¥" + item.getShop_price());
    }
}
