/*
 * Fills the seven text fields of a prize-row holder from a row view, and later clears them again.
 * The constructor finds each TextView by resource id under the source view and stores it on the
 * holder. unbind must follow the constructor: it clears the holder reference first and then nulls
 * every field, so calling it twice throws.
 */
package com.zenrofen.birdnews.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class ShopPrizeListAdapter$MyView_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a repeated unbind is detected.
   */
  private ShopPrizeListAdapter.MyView target;

  @UiThread
  public ShopPrizeListAdapter$MyView_ViewBinding(ShopPrizeListAdapter.MyView target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view is not a TextView; the quoted
    // field name goes into that error text.
    target.getTime = Utils.findRequiredViewAsType(source, R.id.get_time, "field 'getTime'", TextView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.isReal = Utils.findRequiredViewAsType(source, R.id.is_real, "field 'isReal'", TextView.class);
    target.validityTime = Utils.findRequiredViewAsType(source, R.id.validity_time, "field 'validityTime'", TextView.class);
    target.isGet = Utils.findRequiredViewAsType(source, R.id.is_get, "field 'isGet'", TextView.class);
    target.shipping_price = Utils.findRequiredViewAsType(source, R.id.shipping_price, "field 'shipping_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPrizeListAdapter.MyView target = this.target;
    // Guards against a second unbind after the holder reference was dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getTime = null;
    target.activityName = null;
    target.name = null;
    target.isReal = null;
    target.validityTime = null;
    target.isGet = null;
    target.shipping_price = null;
  }
}
