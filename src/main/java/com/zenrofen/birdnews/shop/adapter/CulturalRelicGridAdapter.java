/*
 * Shows cultural relic goods as a grid of goods cells; picture, name and price come from
 * GoodsGridAdapter.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;

import com.zenrofen.birdnews.shop.bean.CulturalRelicBean;

import java.util.List;

/** The grid of the cultural relic goods. */
public class CulturalRelicGridAdapter extends GoodsGridAdapter<CulturalRelicBean> {

    public CulturalRelicGridAdapter(Context context, List<CulturalRelicBean> data) {
        super(context, data);
    }
}
