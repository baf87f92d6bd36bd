/*
 * Shows catering goods (GoodsBean) as a grid of goods cells through GoodsGridAdapter.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;

import com.zenrofen.birdnews.shop.bean.GoodsBean;

import java.util.List;

/** The grid of the catering goods. */
public class SchoolGridAdapter extends GoodsGridAdapter<GoodsBean> {

    public SchoolGridAdapter(Context context, List<GoodsBean> data) {
        super(context, data);
    }
}
