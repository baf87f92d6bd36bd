package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.RecShopBean;

import java.util.List;

/** The recommended specials: picture and title. The screen opens the ad link on a tap. */
public class RecommendListAdapter extends ShopListAdapter<RecShopBean> {

    public RecommendListAdapter(Context context, List<RecShopBean> data) {
        super(context, data, R.layout.item_list_rec_shop);
    }

    @Override
    protected void bind(View view, RecShopBean item, int position) {
        image(view, R.id.image, item.getAd_code());
        text(view, R.id.name, item.getTitle());
    }
}
