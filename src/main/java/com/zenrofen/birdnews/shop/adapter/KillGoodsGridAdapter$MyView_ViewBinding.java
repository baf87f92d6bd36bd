/*
 * Connects the seven view fields of KillGoodsGridAdapter.MyView to the views of one grid cell. The
 * constructor looks each id up in the given cell view and assigns it, and unbind clears those
 * fields again. ButterKnife.bind in MyView's constructor finds and creates this class by its name.
 * findRequiredViewAsType throws if an id is missing or its view has another type, so the layout
 * and field types must match.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class KillGoodsGridAdapter$MyView_ViewBinding implements Unbinder {
  private KillGoodsGridAdapter.MyView target;

  @UiThread
  public KillGoodsGridAdapter$MyView_ViewBinding(KillGoodsGridAdapter.MyView target, View source) {
    this.target = target;

    target.goodsName = Utils.findRequiredViewAsType(source, R.id.name_goods, "field 'goodsName'", TextView.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'goodsImg'", ImageView.class);
    target.shopPrice = Utils.findRequiredViewAsType(source, R.id.shop_price, "field 'shopPrice'", TextView.class);
    target.spreePrice = Utils.findRequiredViewAsType(source, R.id.spree_price, "field 'spreePrice'", TextView.class);
    target.saleRatio = Utils.findRequiredViewAsType(source, R.id.sale_ratio, "field 'saleRatio'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirm'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KillGoodsGridAdapter.MyView target = this.target;
    // Unbinding works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so this binding no longer holds the
    // holder.
    this.target = null;

    target.goodsName = null;
    target.goodsImg = null;
    target.shopPrice = null;
    target.spreePrice = null;
    target.saleRatio = null;
    target.confirm = null;
    target.progressBar = null;
  }
}
