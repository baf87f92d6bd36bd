/*
 * Binds LiveFragment2 to its inflated layout. The constructor copies the pager, four underline
 * views and two layouts into the fragment's fields, then attaches click listeners to the four tabs
 * and the two header buttons, forwarding to onTabSelect or onClick. It keeps its own reference to
 * each clicked view so that unbind can detach those listeners after clearing the fields.
 */
package com.zenrofen.birdnews.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class LiveFragment2_ViewBinding implements Unbinder {
  private LiveFragment2 target;

  /**
   * Held only so unbind can remove the listeners; the fragment itself has no fields for these six
   * views.
   */
  private View tabLiveView;
  private View tabGuanzhuView;
  private View tabDongtaiView;
  private View tabTongchengView;
  private View btnMenuView;
  private View btnSearchView;

  @UiThread
  public LiveFragment2_ViewBinding(LiveFragment2 target, View source) {
    this.target = target;

    target.mLiveVp = Utils.findRequiredViewAsType(source, R.id.vp_live_home, "field 'mLiveVp'", ViewPager.class);
    // Plain findRequiredView is enough for the underline views, because the fragment only calls
    // View methods on them.
    target.mLiveLineView = Utils.findRequiredView(source, R.id.line_live, "field 'mLiveLineView'");
    target.mGzLineView = Utils.findRequiredView(source, R.id.line_guanzhu, "field 'mGzLineView'");
    target.mDtLineView = Utils.findRequiredView(source, R.id.line_dongtai, "field 'mDtLineView'");
    target.mTcLineView = Utils.findRequiredView(source, R.id.line_tongcheng, "field 'mTcLineView'");
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", RelativeLayout.class);
    target.mLayout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'mLayout2'", RelativeLayout.class);
    // One local is reused for each lookup; it is copied into the matching field before the next
    // lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.tab_live, "method 'onTabSelect'");
    tabLiveView = view;
    // DebouncingOnClickListener drops clicks that arrive before a re-enable step it posts to the
    // view has run, which keeps rapid repeat taps from each calling onTabSelect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_guanzhu, "method 'onTabSelect'");
    tabGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_dongtai, "method 'onTabSelect'");
    tabDongtaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_tongcheng, "method 'onTabSelect'");
    tabTongchengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSelect(p0);
      }
    });
    // Menu and search share onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'onClick'");
    btnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment2 target = this.target;
    // Taking target and then nulling it first makes any second unbind throw, rather than clear
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveVp = null;
    target.mLiveLineView = null;
    target.mGzLineView = null;
    target.mDtLineView = null;
    target.mTcLineView = null;
    target.mLayout = null;
    target.mLayout2 = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment through target.
    // Each view field is then nulled so this binding keeps no views either.
    tabLiveView.setOnClickListener(null);
    tabLiveView = null;
    tabGuanzhuView.setOnClickListener(null);
    tabGuanzhuView = null;
    tabDongtaiView.setOnClickListener(null);
    tabDongtaiView = null;
    tabTongchengView.setOnClickListener(null);
    tabTongchengView = null;
    btnMenuView.setOnClickListener(null);
    btnMenuView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
