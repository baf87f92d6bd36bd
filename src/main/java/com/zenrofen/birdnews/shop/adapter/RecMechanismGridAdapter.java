/*
 * Shows recommended institutions in the shared grid goods cell, filling only the picture and name.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.RecMechanismBean;

import java.util.List;

/** The grid of recommended institutions: picture and name (an institution has no price). */
public class RecMechanismGridAdapter extends ShopListAdapter<RecMechanismBean> {

    public RecMechanismGridAdapter(Context context, List<RecMechanismBean> data) {
        super(context, data, R.layout.item_grid_goods_shop);
    }

    @Override
    protected void bind(View view, RecMechanismBean item, int position) {
        image(view, R.id.image, item.getThumb());
        text(view, R.id.name, item.getTitle());
        // The shared cell has a price field, so it is set to empty text because an institution has
        // no price.
        text(view, R.id.price, "");
    }
}
