/*
 * Binds each goods line of an order being confirmed into the shop's goods list row, through the
 * text and image helpers of ShopListAdapter.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.InitOrderBean;

import java.util.List;

/** The goods lines of the order to confirm: picture, name, chosen spec, price and count. */
public class CreateOrderGoodsListAdapter extends ShopListAdapter<InitOrderBean.DataBean.GoodsListsBean> {

    public CreateOrderGoodsListAdapter(Context context, List<InitOrderBean.DataBean.GoodsListsBean> data) {
        super(context, data, R.layout.item_list_goods_shop);
    }

    @Override
    protected void bind(View view, InitOrderBean.DataBean.GoodsListsBean item, int position) {
        image(view, R.id.image, item.getOriginal_img());
        text(view, R.id.name, item.getGoods_name());
        text(view, R.id.spec, item.getSpec_key_name());
        // For example, shop_price "12.50" shows "¥12.50" and goods_num 2 shows "x2".
        text(view, R.id.price, "¥" + item.getShop_price());
        text(view, R.id.num, "x" + item.getGoods_num());
    }
}
