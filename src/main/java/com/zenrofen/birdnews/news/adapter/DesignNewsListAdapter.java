/*
 * Builds the 定制资讯 package rows from DesignNewsBean items: title, description, thumbnail and a
 * price label that depends on whether the package was bought.
 */
package com.zenrofen.birdnews.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.bean.DesignNewsBean;

import java.util.List;

/**
 * 定制资讯: one row per package, with its price, or 已购买 once the user has paid for it.
 */
public class DesignNewsListAdapter extends NewsBaseAdapter<DesignNewsBean> {
    public DesignNewsListAdapter(Context context, List<DesignNewsBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_design_news, parent, false);
        }
        DesignNewsBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.desc)).setText(bean.getDesc());
        TextView price = convertView.findViewById(R.id.price);
        // For example, ok_made 0 with money "30" shows "¥30", while any nonzero ok_made shows
        // "已购买".
        price.setText(bean.getOk_made() == 0 ? "¥" + bean.getMoney() : "已购买");
        // The selected state is set both ways on every bind, so the layout's selector can style
        // bought labels and a recycled row never keeps the previous item's state.
        price.setSelected(bean.getOk_made() != 0);
        Glide.with(context).load(bean.getThumb()).into((ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
