package com.zenrofen.birdnews.shop.culture;

import android.content.Context;

import com.zenrofen.birdnews.R;

import java.util.List;

/** Culture items as a list: the same cells as the grid, one per row. */
public class CultureGoodsListAdapter extends CultureGoodsGridAdapter {

    public CultureGoodsListAdapter(List<CultureGoodsBean> data, Context context) {
        super(data, context, R.layout.item_list_goods_shop);
    }
}
