/*
 * Connects the six widgets of one order-goods row to the fields of an
 * OrderDetailsGoodsListAdapter.MyView holder, and clears them again. The constructor looks up each
 * widget in the row view by id and checks its class, so a mismatched layout fails when the holder
 * is built. unbind may run only once: it drops the holder reference first and then sets each field
 * to null.
 */
package com.zenrofen.birdnews.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.RoundImageView;

public class OrderDetailsGoodsListAdapter$MyView_ViewBinding implements Unbinder {
  private OrderDetailsGoodsListAdapter.MyView target;

  @UiThread
  public OrderDetailsGoodsListAdapter$MyView_ViewBinding(OrderDetailsGoodsListAdapter.MyView target, View source) {
    this.target = target;

    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'goodsImg'", RoundImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.name_goods, "field 'goodsName'", TextView.class);
    target.guige = Utils.findRequiredViewAsType(source, R.id.guige, "field 'guige'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.price_goods, "field 'goodsPrice'", TextView.class);
    target.goodsScore = Utils.findRequiredViewAsType(source, R.id.score_goods, "field 'goodsScore'", TextView.class);
    target.goodsNum = Utils.findRequiredViewAsType(source, R.id.num_goods, "field 'goodsNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsGoodsListAdapter.MyView target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsImg = null;
    target.goodsName = null;
    target.guige = null;
    target.goodsPrice = null;
    target.goodsScore = null;
    target.goodsNum = null;
  }
}
