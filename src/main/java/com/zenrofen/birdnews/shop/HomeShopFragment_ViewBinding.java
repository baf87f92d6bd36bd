/*
 * Binds HomeShopFragment to its inflated view. The constructor looks up each annotated view by id
 * and stores it in the fragment's field. It also attaches debouncing click listeners that call
 * onClick for the newest-activity image and onIntent for eight navigation views. Each of these
 * listened views is kept in a field here so that unbind can detach its listener. unbind clears the
 * fragment's view fields and those listeners, and can run once per binding.
 */
package com.zenrofen.birdnews.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.NoScrollGridView;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zenrofen.birdnews.utils.ScrollRecyclerView;

public class HomeShopFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding is already cleared.
   */
  private HomeShopFragment target;

  /**
   * This and the view fields after it keep each clicked view so unbind can remove its listener.
   */
  private View view2131624496;

  private View view2131624501;

  private View view2131624508;

  private View view2131624505;

  private View view2131624498;

  private View view2131624497;

  private View view2131624499;

  private View view2131624500;

  private View view2131624502;

  @UiThread
  public HomeShopFragment_ViewBinding(final HomeShopFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field or method when the id is missing or the
    // type does not match, so layout mismatches show up at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", ScrollRecyclerView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", NoScrollGridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.couponLay = Utils.findRequiredViewAsType(source, R.id.coupon_lay, "field 'couponLay'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.insaneImg = Utils.findRequiredViewAsType(source, R.id.img_insane, "field 'insaneImg'", ImageView.class);
    // This view serves as both a field and a click source, so it is found once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.new_activity_img, "field 'newActivityImg' and method 'onClick'");
    target.newActivityImg = Utils.castView(view, R.id.new_activity_img, "field 'newActivityImg'", RoundImageView.class);
    view2131624496 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap triggers the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_news, "field 'newsRecyclerView'", RecyclerView.class);
    target.recImg = Utils.findRequiredViewAsType(source, R.id.rec_img, "field 'recImg'", ImageView.class);
    target.CrazyTimeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'CrazyTimeTv'", TextView.class);
    target.time_tips = Utils.findRequiredViewAsType(source, R.id.time_tips, "field 'time_tips'", TextView.class);
    // Kept as a plain View, since the fragment only changes its visibility.
    target.new_activity_view = Utils.findRequiredView(source, R.id.new_activity_view, "field 'new_activity_view'");
    // From here on each view only gets a listener that passes it to onIntent, which tells the
    // views apart by id.
    view = Utils.findRequiredView(source, R.id.shop_news_activity, "method 'onIntent'");
    view2131624501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_news, "method 'onIntent'");
    view2131624508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.insane_lay, "method 'onIntent'");
    view2131624505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.insane_activity, "method 'onIntent'");
    view2131624498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_activity, "method 'onIntent'");
    view2131624497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_kill, "method 'onIntent'");
    view2131624499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rush_buy, "method 'onIntent'");
    view2131624500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_buy, "method 'onIntent'");
    view2131624502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeShopFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references releases the fragment's hold on the old view tree.
    target.recyclerView = null;
    target.gridView = null;
    target.refreshLayout = null;
    target.couponLay = null;
    target.scrollView = null;
    target.insaneImg = null;
    target.newActivityImg = null;
    target.newsRecyclerView = null;
    target.recImg = null;
    target.CrazyTimeTv = null;
    target.time_tips = null;
    target.new_activity_view = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the fragment.
    view2131624496.setOnClickListener(null);
    view2131624496 = null;
    view2131624501.setOnClickListener(null);
    view2131624501 = null;
    view2131624508.setOnClickListener(null);
    view2131624508 = null;
    view2131624505.setOnClickListener(null);
    view2131624505 = null;
    view2131624498.setOnClickListener(null);
    view2131624498 = null;
    view2131624497.setOnClickListener(null);
    view2131624497 = null;
    view2131624499.setOnClickListener(null);
    view2131624499 = null;
    view2131624500.setOnClickListener(null);
    view2131624500 = null;
    view2131624502.setOnClickListener(null);
    view2131624502 = null;
  }
}
