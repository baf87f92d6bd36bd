/*
 * Fills LiveFocusFragment's two RecyclerView fields from the inflated layout by id. Each lookup
 * fails with an exception naming the field if the view is missing or of another type, and unbind
 * sets both fields back to null.
 */
package com.zenrofen.birdnews.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class LiveFocusFragment_ViewBinding implements Unbinder {
  private LiveFocusFragment target;

  @UiThread
  public LiveFocusFragment_ViewBinding(LiveFocusFragment target, View source) {
    this.target = target;

    target.mFocusRv = Utils.findRequiredViewAsType(source, R.id.rv_focus, "field 'mFocusRv'", RecyclerView.class);
    target.mDynamicRv = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'mDynamicRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFocusFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFocusRv = null;
    target.mDynamicRv = null;
  }
}
