/*
 * Connects the seven widgets of one address row to the fields of an AddressListAdapter.MyView
 * holder, and clears them again. The constructor looks up each widget in the row view by resource
 * id and checks its class, so a layout that lacks an id or has the wrong widget type fails when
 * the holder is built. unbind may run only once after construction: it drops the holder reference
 * first and then sets every widget field to null.
 */
package com.zenrofen.birdnews.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class AddressListAdapter$MyView_ViewBinding implements Unbinder {
  private AddressListAdapter.MyView target;

  @UiThread
  public AddressListAdapter$MyView_ViewBinding(AddressListAdapter.MyView target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name_address, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address'", TextView.class);
    target.img_default = Utils.findRequiredViewAsType(source, R.id.img, "field 'img_default'", ImageView.class);
    target.mEditAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", TextView.class);
    target.defaultLay = Utils.findRequiredViewAsType(source, R.id.default_lay, "field 'defaultLay'", RelativeLayout.class);
    target.deleteAddress = Utils.findRequiredViewAsType(source, R.id.delete_address, "field 'deleteAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListAdapter.MyView target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.phone = null;
    target.address = null;
    target.img_default = null;
    target.mEditAddress = null;
    target.defaultLay = null;
    target.deleteAddress = null;
  }
}
