/*
 * Fills a goods cell from a CultureGoodsBean through ShopListAdapter's bind hook. The public
 * constructor picks the grid cell; the package-private one lets a subclass reuse the same binding
 * with another layout that has the same view ids.
 */
package com.zenrofen.birdnews.shop.culture;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.ShopListAdapter;

import java.util.List;

/** Culture items as a grid: picture, title and price (none for an institution). */
public class CultureGoodsGridAdapter extends ShopListAdapter<CultureGoodsBean> {

    public CultureGoodsGridAdapter(List<CultureGoodsBean> data, Context context) {
        this(data, context, R.layout.item_grid_goods_shop);
    }

    CultureGoodsGridAdapter(List<CultureGoodsBean> data, Context context, int layout) {
        super(context, data, layout);
    }

    @Override
    protected void bind(View view, CultureGoodsBean item, int position) {
        image(view, R.id.image, item.getThumb());
        text(view, R.id.name, item.getTitle());
        // Only the exact empty string hides the price, so an institution shows no yen sign; e.g.
        // price "12.00" shows ¥12.00.
        text(view, R.id.price, "".equals(item.getPrice()) ? "" : "¥" + item.getPrice());
    }
}
