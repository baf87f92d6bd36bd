package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.CultureListBean;

import java.util.List;

/** The grid of culture categories, by name. The screen opens the category on a tap. */
public class CultureGridAdapter extends ShopListAdapter<CultureListBean.DataBean> {

    public CultureGridAdapter(Context context, List<CultureListBean.DataBean> data) {
        super(context, data, R.layout.item_rv_culture_city);
    }

    @Override
    protected void bind(View view, CultureListBean.DataBean item, int position) {
        text(view, R.id.tv_city, item.getName());
    }
}
