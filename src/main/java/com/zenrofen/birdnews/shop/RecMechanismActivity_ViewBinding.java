/*
 * Wires the activity's grid, refresh layout and empty-state image fields to views found by id, and
 * clears those fields on unbind.
 */
package com.zenrofen.birdnews.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.R;

public class RecMechanismActivity_ViewBinding implements Unbinder {
  private RecMechanismActivity target;

  @UiThread
  public RecMechanismActivity_ViewBinding(RecMechanismActivity target) {
    // Searches under the window's decor view, so the lookups only succeed once the activity's
    // content view holds these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecMechanismActivity_ViewBinding(RecMechanismActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.no_result = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'no_result'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecMechanismActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.refreshLayout = null;
    target.no_result = null;
  }
}
