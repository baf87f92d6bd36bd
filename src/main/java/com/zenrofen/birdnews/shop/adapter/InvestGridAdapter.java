/*
 * Shows invest projects in the shared grid goods cell; the price field holds the project's money
 * value with a "¥" in front.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.InvestBean;

import java.util.List;

/** The grid of invest projects: picture, title and the amount of one share. */
public class InvestGridAdapter extends ShopListAdapter<InvestBean> {

    public InvestGridAdapter(Context context, List<InvestBean> data) {
        // Reuses the grid goods cell, whose image, name and price ids are filled in bind.
        super(context, data, R.layout.item_grid_goods_shop);
    }

    @Override
    protected void bind(View view, InvestBean item, int position) {
        image(view, R.id.image, item.getOriginal_img());
        text(view, R.id.name, item.getTitle());
        text(view, R.id.price, "¥" + item.getMoney());
    }
}
