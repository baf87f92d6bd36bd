/*
 * Binds each usable coupon of an order into a coupon row; the validity range is formatted through
 * TimeUtils.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.InitOrderBean;
import com.zenrofen.birdnews.utils.TimeUtils;

import java.util.List;

/** The coupons the user can use on this order: amount, name and validity. The screen handles taps. */
public class OrderCouponListAdapter extends ShopListAdapter<InitOrderBean.DataBean.CouponListsBean> {

    public OrderCouponListAdapter(Context context, List<InitOrderBean.DataBean.CouponListsBean> data) {
        super(context, data, R.layout.item_list_coupon_shop);
    }

    @Override
    protected void bind(View view, InitOrderBean.DataBean.CouponListsBean item, int position) {
        // Prefixing "" turns the amount into a String for the text helper, whatever type getMoney
        // returns.
        text(view, R.id.money, "" + item.getMoney());
        text(view, R.id.name, item.getName());
        // The start and end times are each passed through TimeUtils.timeToDay and joined with "-".
        text(view, R.id.time, TimeUtils.timeToDay(item.getUse_start_time()) + "-" + TimeUtils.timeToDay(item.getUse_end_time()));
    }
}
