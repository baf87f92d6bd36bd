/*
 * Fills the view fields of an order-goods row holder from a row view, and later clears them again.
 * The constructor looks up six child views by resource id in the source view and stores each on
 * the holder. unbind must follow the constructor: it drops the holder reference first and then
 * nulls every field, so a second call throws.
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

public class OrderGoodsListAdapter$MyView_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; it is set to null on unbind, and that null marks the bindings
   * as cleared.
   */
  private OrderGoodsListAdapter.MyView target;

  @UiThread
  public OrderGoodsListAdapter$MyView_ViewBinding(OrderGoodsListAdapter.MyView target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class; the quoted text names the field in that error.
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
    OrderGoodsListAdapter.MyView target = this.target;
    // Fails fast on a repeated unbind instead of silently nulling fields a second time.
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
