/*
 * Connects the culture fragment's grid and two horizontal lists to its fields from the fragment's
 * inflated view, and clears them again in unbind.
 */
package com.zenrofen.birdnews.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class CultureFragment_ViewBinding implements Unbinder {
  private CultureFragment target;

  /**
   * Each lookup throws if the id is missing under source or the view has another type.
   */
  @UiThread
  public CultureFragment_ViewBinding(CultureFragment target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mCityRv = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'mCityRv'", RecyclerView.class);
    target.mChildRv = Utils.findRequiredViewAsType(source, R.id.rv_city_child, "field 'mChildRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CultureFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mCityRv = null;
    target.mChildRv = null;
  }
}
