package com.zenrofen.birdnews.shop.culture;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.ShopListAdapter;
import com.zenrofen.birdnews.shop.bean.CultureAreaBean;

import java.util.List;

/** The districts of the chosen city in the culture filter drawer; the selected one is marked. */
public class CultureAreaGridAdapter extends ShopListAdapter<CultureAreaBean.ChildBean> {

    public CultureAreaGridAdapter(List<CultureAreaBean.ChildBean> data, Context context) {
        super(context, data, R.layout.item_rv_culture_city);
    }

    @Override
    protected void bind(View view, CultureAreaBean.ChildBean item, int position) {
        text(view, R.id.tv_city, item.getName()).setSelected(item.isSelect());
    }
}
