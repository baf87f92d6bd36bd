/*
 * Connects LiveCityFragment to its inflated layout. The constructor finds the grid by id and
 * stores it in the fragment's field, and unbind clears that field again.
 */
package com.zenrofen.birdnews.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.NoScrollGridView;

public class LiveCityFragment_ViewBinding implements Unbinder {
  private LiveCityFragment target;

  @UiThread
  public LiveCityFragment_ViewBinding(LiveCityFragment target, View source) {
    this.target = target;

    target.mCityLiverGv = Utils.findRequiredViewAsType(source, R.id.gv_city_liver, "field 'mCityLiverGv'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCityFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityLiverGv = null;
  }
}
