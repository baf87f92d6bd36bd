/*
 * Connects FansGiftPopWindow to its layout. The two tab views are cast into their fields and given
 * debouncing listeners that call onTab. The list is only assigned to its field. unbind nulls all
 * three fields and detaches both listeners, and it throws if called a second time.
 */
package com.zenrofen.birdnews.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class FansGiftPopWindow_ViewBinding implements Unbinder {
  private FansGiftPopWindow target;

  /**
   * These two fields keep the tab views only so unbind can detach their listeners.
   */
  private View view2131624688;

  private View view2131624689;

  @UiThread
  public FansGiftPopWindow_ViewBinding(FansGiftPopWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'tab1Tv' and method 'onTab'");
    target.tab1Tv = Utils.castView(view, R.id.tv_tab1, "field 'tab1Tv'", TextView.class);
    view2131624688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2, "field 'tab2Tv' and method 'onTab'");
    target.tab2Tv = Utils.castView(view, R.id.tv_tab2, "field 'tab2Tv'", TextView.class);
    view2131624689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    // The list gets no click listener, so no view is stored for it and unbind only nulls its
    // field.
    target.mGiftRv = Utils.findRequiredViewAsType(source, R.id.rv_gift_fans, "field 'mGiftRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansGiftPopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab1Tv = null;
    target.tab2Tv = null;
    target.mGiftRv = null;

    // The listeners capture the constructor's target, so they must be removed for clicks to stop
    // reaching the popup.
    view2131624688.setOnClickListener(null);
    view2131624688 = null;
    view2131624689.setOnClickListener(null);
    view2131624689 = null;
  }
}
