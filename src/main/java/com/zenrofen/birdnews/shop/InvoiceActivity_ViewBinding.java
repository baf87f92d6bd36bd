/*
 * Connects InvoiceActivity's annotated fields to the views of its layout and routes clicks to its
 * handlers. The constructor looks up each view by id, stores it in the matching field, and
 * attaches debouncing listeners: the five option rows call OnClick and the confirm button calls
 * confirm. Each view with a listener is also kept in its own field so unbind can detach it. unbind
 * then nulls every field and listener and may be called only once.
 */
package com.zenrofen.birdnews.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null here marks the bindings as already released.
   */
  private InvoiceActivity target;

  /**
   * One field per view that has a listener, used only by unbind to remove it.
   */
  private View view2131624196;

  private View view2131624198;

  private View view2131624200;

  private View view2131624203;

  private View view2131624205;

  private View view2131624172;

  @UiThread
  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    // Uses the window's decor view as the root, so the activity must have called setContentView
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, with a message naming the
    // field and method; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.paper_invoice, "field 'paper_invoice' and method 'OnClick'");
    target.paper_invoice = Utils.castView(view, R.id.paper_invoice, "field 'paper_invoice'", RelativeLayout.class);
    view2131624196 = view;
    // All five option rows share the one OnClick handler, which tells them apart by view id; the
    // debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without listeners are looked up and type-checked in one call and are not kept for
    // unbind.
    target.paper_img = Utils.findRequiredViewAsType(source, R.id.pager_img, "field 'paper_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.internet_invoice, "field 'internet_invoice' and method 'OnClick'");
    target.internet_invoice = Utils.castView(view, R.id.internet_invoice, "field 'internet_invoice'", RelativeLayout.class);
    view2131624198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.internet_img = Utils.findRequiredViewAsType(source, R.id.internet_img, "field 'internet_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.no_invoice, "field 'no_invoice' and method 'OnClick'");
    target.no_invoice = Utils.castView(view, R.id.no_invoice, "field 'no_invoice'", RelativeLayout.class);
    view2131624200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.no_img = Utils.findRequiredViewAsType(source, R.id.no_img, "field 'no_img'", ImageView.class);
    target.type_invoice_lay = Utils.findRequiredViewAsType(source, R.id.type_invoice_lay, "field 'type_invoice_lay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.personal_invoice, "field 'personal_invoice' and method 'OnClick'");
    target.personal_invoice = Utils.castView(view, R.id.personal_invoice, "field 'personal_invoice'", RelativeLayout.class);
    view2131624203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_invoice, "field 'company_invoice' and method 'OnClick'");
    target.company_invoice = Utils.castView(view, R.id.company_invoice, "field 'company_invoice'", RelativeLayout.class);
    view2131624205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.personal_img = Utils.findRequiredViewAsType(source, R.id.personal_img, "field 'personal_img'", ImageView.class);
    target.company_img = Utils.findRequiredViewAsType(source, R.id.company_img, "field 'company_img'", ImageView.class);
    target.message_invoice = Utils.findRequiredViewAsType(source, R.id.message_invoice, "field 'message_invoice'", LinearLayout.class);
    target.title_invoice = Utils.findRequiredViewAsType(source, R.id.title_invoice, "field 'title_invoice'", LinearLayout.class);
    target.company_name_edit = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name_edit'", EditText.class);
    target.ident_number_edit = Utils.findRequiredViewAsType(source, R.id.ident_number, "field 'ident_number_edit'", EditText.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    // The confirm button gets its own listener that calls confirm instead of the shared OnClick.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131624172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of running twice.
    InvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.paper_invoice = null;
    target.paper_img = null;
    target.internet_invoice = null;
    target.internet_img = null;
    target.no_invoice = null;
    target.no_img = null;
    target.type_invoice_lay = null;
    target.personal_invoice = null;
    target.company_invoice = null;
    target.personal_img = null;
    target.company_img = null;
    target.message_invoice = null;
    target.title_invoice = null;
    target.company_name_edit = null;
    target.ident_number_edit = null;
    target.edit_phone = null;
    target.edit_email = null;
    target.confirm = null;

    // Removing listeners detaches the anonymous listeners, which hold the activity, from the
    // views.
    view2131624196.setOnClickListener(null);
    view2131624196 = null;
    view2131624198.setOnClickListener(null);
    view2131624198 = null;
    view2131624200.setOnClickListener(null);
    view2131624200 = null;
    view2131624203.setOnClickListener(null);
    view2131624203 = null;
    view2131624205.setOnClickListener(null);
    view2131624205 = null;
    view2131624172.setOnClickListener(null);
    view2131624172 = null;
  }
}
