package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;

import com.zenrofen.birdnews.shop.bean.HomeGoodsBean;

import java.util.List;

/** The grid of the shop home's hot goods. */
public class HomeGridAdapter extends GoodsGridAdapter<HomeGoodsBean> {

    public HomeGridAdapter(Context context, List<HomeGoodsBean> data) {
        super(context, data);
    }
}
