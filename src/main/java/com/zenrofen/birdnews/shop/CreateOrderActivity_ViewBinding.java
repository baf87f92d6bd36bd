/*
 * Connects the order-creation screen's views to fields on its activity and sends clicks on four
 * views to the activity's single onClick method. The constructor looks up each view by id under
 * the given root and stores it in the activity's field. For each clickable view it also installs a
 * listener and keeps a private reference to the view. unbind undoes both steps: it clears every
 * activity field and detaches the four listeners, and it may run only once per binding.
 */
package com.zenrofen.birdnews.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

/**
 * The target is held until unbind, so one instance serves one activity for one bind and release.
 */
public class CreateOrderActivity_ViewBinding implements Unbinder {
  private CreateOrderActivity target;

  /**
   * These four references exist so unbind can remove the listeners; two of the views (address_lay,
   * invoice_lay) have no field on the activity.
   */
  private View selectBtnView;

  private View couponLayView;

  private View addressLayView;

  private View invoiceLayView;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Uses the window's decor view as root, so every id below is searched for in the whole
    // activity window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the stated class;
    // the quoted text names the field in that error message.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", RelativeLayout.class);
    // The view is fetched untyped first because it serves both as a field (cast next) and as a
    // click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'selectBtn' and method 'onClick'");
    target.selectBtn = Utils.castView(view, R.id.btn_select, "field 'selectBtn'", ImageView.class);
    selectBtnView = view;
    // The debouncing listener ignores clicks that follow one just handled until the main thread
    // moves on, so a quick double tap reaches onClick once; the activity tells the sources apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.no_address = Utils.findRequiredViewAsType(source, R.id.no_address, "field 'no_address'", TextView.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.name_address, "field 'addressName'", TextView.class);
    target.addressPhone = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'addressPhone'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.goodsListView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsListView'", ListView.class);
    target.buyNum = Utils.findRequiredViewAsType(source, R.id.num_buy, "field 'buyNum'", TextView.class);
    target.totalMoneyTv = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoneyTv'", TextView.class);
    target.buyNoteLay = Utils.findRequiredViewAsType(source, R.id.buy_note_lay, "field 'buyNoteLay'", LinearLayout.class);
    target.buyNoteTv = Utils.findRequiredViewAsType(source, R.id.buy_note, "field 'buyNoteTv'", TextView.class);
    target.scoreLay = Utils.findRequiredViewAsType(source, R.id.score_lay, "field 'scoreLay'", LinearLayout.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'scoreTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPriceTv'", TextView.class);
    target.deliverFeeTv = Utils.findRequiredViewAsType(source, R.id.deliver_fee, "field 'deliverFeeTv'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNumTv'", TextView.class);
    target.orderPriceTv = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPriceTv'", TextView.class);
    // Same pattern as the select button: stored as a field, remembered for unbind, and wired to
    // onClick.
    view = Utils.findRequiredView(source, R.id.coupon_lay, "field 'couponLay' and method 'onClick'");
    target.couponLay = Utils.castView(view, R.id.coupon_lay, "field 'couponLay'", RelativeLayout.class);
    couponLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.coupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", LinearLayout.class);
    // The coupon details use the plain ids money, name and time, so these must resolve within this
    // window to the coupon views.
    target.couponMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'couponMoney'", TextView.class);
    target.couponName = Utils.findRequiredViewAsType(source, R.id.name, "field 'couponName'", TextView.class);
    target.couponTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'couponTime'", TextView.class);
    target.invoiceTv = Utils.findRequiredViewAsType(source, R.id.tv_invoice, "field 'invoiceTv'", TextView.class);
    target.orderNoteEdit = Utils.findRequiredViewAsType(source, R.id.order_note_edit, "field 'orderNoteEdit'", EditText.class);
    // Bound for clicks only, with no activity field; addressLayView is the one reference kept.
    view = Utils.findRequiredView(source, R.id.address_lay, "method 'onClick'");
    addressLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_lay, "method 'onClick'");
    invoiceLayView = view;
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
    CreateOrderActivity target = this.target;
    // A second unbind finds target already null and throws, which guards against releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call sees the binding as released.
    this.target = null;

    // Nulling the fields lets the activity drop its view references once its views are torn down.
    target.mLayout = null;
    target.selectBtn = null;
    target.no_address = null;
    target.addressName = null;
    target.addressPhone = null;
    target.addressTv = null;
    target.goodsListView = null;
    target.buyNum = null;
    target.totalMoneyTv = null;
    target.buyNoteLay = null;
    target.buyNoteTv = null;
    target.scoreLay = null;
    target.scoreTv = null;
    target.totalPriceTv = null;
    target.deliverFeeTv = null;
    target.orderNumTv = null;
    target.orderPriceTv = null;
    target.couponLay = null;
    target.coupon = null;
    target.couponMoney = null;
    target.couponName = null;
    target.couponTime = null;
    target.invoiceTv = null;
    target.orderNoteEdit = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // the activity.
    selectBtnView.setOnClickListener(null);
    selectBtnView = null;
    couponLayView.setOnClickListener(null);
    couponLayView = null;
    addressLayView.setOnClickListener(null);
    addressLayView = null;
    invoiceLayView.setOnClickListener(null);
    invoiceLayView = null;
  }
}
