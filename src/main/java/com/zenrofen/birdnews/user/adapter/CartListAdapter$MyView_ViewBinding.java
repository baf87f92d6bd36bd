/*
 * Connects the seven widgets of one cart row to the fields of a CartListAdapter.MyView holder, and
 * clears them again. The constructor looks up each widget in the row view by resource id and
 * checks its class, including the app's own AmountView and RoundImageView types, so a mismatched
 * layout fails when the holder is built. unbind may run only once: it drops the holder reference
 * first and then sets each widget field to null.
 */
package com.zenrofen.birdnews.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.AmountView;
import com.zenrofen.birdnews.utils.RoundImageView;

public class CartListAdapter$MyView_ViewBinding implements Unbinder {
  private CartListAdapter.MyView target;

  @UiThread
  public CartListAdapter$MyView_ViewBinding(CartListAdapter.MyView target, View source) {
    this.target = target;

    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'selectBtn'", RelativeLayout.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", RoundImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.name_goods, "field 'goodsName'", TextView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", TextView.class);
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'amountView'", AmountView.class);
    target.keyName = Utils.findRequiredViewAsType(source, R.id.key, "field 'keyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartListAdapter.MyView target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectBtn = null;
    target.goodsImg = null;
    target.goodsName = null;
    target.details = null;
    target.goodsPrice = null;
    target.amountView = null;
    target.keyName = null;
  }
}
