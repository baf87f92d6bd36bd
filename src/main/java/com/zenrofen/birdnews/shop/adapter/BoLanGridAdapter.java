/*
 * Shows expo goods as a grid of goods cells; all binding comes from GoodsGridAdapter.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;

import com.zenrofen.birdnews.shop.bean.BoLanBean;

import java.util.List;

/** The grid of the expo goods. */
public class BoLanGridAdapter extends GoodsGridAdapter<BoLanBean> {

    public BoLanGridAdapter(Context context, List<BoLanBean> data) {
        super(context, data);
    }
}
