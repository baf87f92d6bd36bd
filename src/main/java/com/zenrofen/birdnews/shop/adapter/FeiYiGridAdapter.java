/*
 * Shows intangible heritage entries in the shared grid goods cell, using the entry's own thumb,
 * title and price fields.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.FeiYiBean;

import java.util.List;

/** The grid of intangible heritage entries: picture, title and price. */
public class FeiYiGridAdapter extends ShopListAdapter<FeiYiBean> {

    public FeiYiGridAdapter(Context context, List<FeiYiBean> data) {
        // Uses the same cell layout as the goods grids, so each cell has the image, name and price
        // ids.
        super(context, data, R.layout.item_grid_goods_shop);
    }

    @Override
    protected void bind(View view, FeiYiBean item, int position) {
        image(view, R.id.image, item.getThumb());
        text(view, R.id.name, item.getTitle());
        text(view, R.id.price, "¥" + item.getPrice());
    }
}
