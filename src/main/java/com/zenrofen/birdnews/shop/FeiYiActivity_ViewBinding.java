/*
 * Assigns FeiYiActivity's three @BindView fields by looking up their view ids, and sets them back
 * to null on unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument form searches any given root. findRequiredViewAsType fails if a view is missing or
 * has the wrong type. unbind works once per binding, and a second call throws because target is
 * already null.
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

public class FeiYiActivity_ViewBinding implements Unbinder {
  private FeiYiActivity target;

  @UiThread
  public FeiYiActivity_ViewBinding(FeiYiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeiYiActivity_ViewBinding(FeiYiActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.no_result = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'no_result'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeiYiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.refreshLayout = null;
    target.no_result = null;
  }
}
