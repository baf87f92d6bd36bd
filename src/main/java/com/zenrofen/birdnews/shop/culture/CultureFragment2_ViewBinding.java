/*
 * Looks up the views of a CultureFragment2 layout, stores them in the fragment's fields, and
 * routes taps on four buttons to the fragment's single onClick method. The constructor does all
 * the binding. unbind undoes it: it nulls those fields, removes the button listeners, and may run
 * only once per binding. The four button views are kept in fields of this class only so that
 * unbind can reach them again.
 */
package com.zenrofen.birdnews.shop.culture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.R;

public class CultureFragment2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value here means the binding is already released and a second
   * unbind throws.
   */
  private CultureFragment2 target;

  /**
   * Kept only so unbind can detach its listener, because nothing else holds the button after the
   * constructor ends.
   */
  private View viewSort1;

  private View viewSort2;

  private View viewMenu;

  private View viewScreen;

  @UiThread
  public CultureFragment2_ViewBinding(final CultureFragment2 target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given class, and it fails with an
    // exception naming the quoted field otherwise. Every id in this list must therefore be present
    // in the inflated layout.
    target.mCultureGoodsLl = Utils.findRequiredViewAsType(source, R.id.ll_culture_goods, "field 'mCultureGoodsLl'", LinearLayout.class);
    target.mCultureSortRv = Utils.findRequiredViewAsType(source, R.id.rv_sort_culture, "field 'mCultureSortRv'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_culture_news, "field 'webView'", WebView.class);
    target.mGoodsScreenLl = Utils.findRequiredViewAsType(source, R.id.ll_screen_goods, "field 'mGoodsScreenLl'", LinearLayout.class);
    target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", ListView.class);
    target.mGoodsGv = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'mGoodsGv'", GridView.class);
    target.no_result = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'no_result'", ImageView.class);
    target.mMenuIv = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'mMenuIv'", ImageView.class);
    target.mSortTv1 = Utils.findRequiredViewAsType(source, R.id.tv_sort1, "field 'mSortTv1'", TextView.class);
    target.mSortIv1 = Utils.findRequiredViewAsType(source, R.id.iv_sort1, "field 'mSortIv1'", ImageView.class);
    target.mSortTv2 = Utils.findRequiredViewAsType(source, R.id.tv_sort2, "field 'mSortTv2'", TextView.class);
    target.mSortIv2 = Utils.findRequiredViewAsType(source, R.id.iv_sort2, "field 'mSortIv2'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The local variable view is reused for all four buttons, and each result is copied into its
    // own field before the variable is reassigned.
    View view = Utils.findRequiredView(source, R.id.btn_sort1, "method 'onClick'");
    viewSort1 = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // quick double tap calls onClick once. All four buttons share target.onClick, which has to
    // tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sort2, "method 'onClick'");
    viewSort2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'onClick'");
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_screen, "method 'onClick'");
    viewScreen = view;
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
    CultureFragment2 target = this.target;
    // target doubles as the bound flag, so this check is what makes a repeated unbind fail instead
    // of touching the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCultureGoodsLl = null;
    target.mCultureSortRv = null;
    target.webView = null;
    target.mGoodsScreenLl = null;
    target.mGoodsLv = null;
    target.mGoodsGv = null;
    target.no_result = null;
    target.mMenuIv = null;
    target.mSortTv1 = null;
    target.mSortIv1 = null;
    target.mSortTv2 = null;
    target.mSortIv2 = null;
    target.scrollView = null;
    target.refreshLayout = null;

    // The anonymous listeners capture target, so detaching them lets the fragment be released even
    // if the button views outlive it.
    viewSort1.setOnClickListener(null);
    viewSort1 = null;
    viewSort2.setOnClickListener(null);
    viewSort2 = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewScreen.setOnClickListener(null);
    viewScreen = null;
  }
}
