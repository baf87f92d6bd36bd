/*
 * Connects ChangeInfoActivity to its layout. The constructor looks up each view by id, checks its
 * type and stores it in the matching activity field. It also gives each of the three clickable
 * views a debounced listener that forwards to ChangeInfoActivity.onClick. unbind reverses this,
 * clearing the fields and listeners, and can succeed only once per binding.
 */
package com.zenrofen.birdnews.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class ChangeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ChangeInfoActivity target;

  /**
   * The three view fields hold the clickable views only so unbind can remove their listeners.
   */
  private View view2131624104;

  private View view2131624110;

  private View view2131624115;

  @UiThread
  public ChangeInfoActivity_ViewBinding(ChangeInfoActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeInfoActivity_ViewBinding(final ChangeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.dealPwdLay = Utils.findRequiredViewAsType(source, R.id.deal_pwd, "field 'dealPwdLay'", LinearLayout.class);
    target.phoneLay = Utils.findRequiredViewAsType(source, R.id.phone_lay, "field 'phoneLay'", LinearLayout.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameEdit'", EditText.class);
    target.oldPhoneTv = Utils.findRequiredViewAsType(source, R.id.old_phone, "field 'oldPhoneTv'", TextView.class);
    target.newPhoneEdit = Utils.findRequiredViewAsType(source, R.id.new_phone_edit, "field 'newPhoneEdit'", EditText.class);
    target.phoneCodeEdit = Utils.findRequiredViewAsType(source, R.id.phone_code_edit, "field 'phoneCodeEdit'", EditText.class);
    // The untyped lookup keeps the raw view for the listener; castView then checks that it is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.get_code_phone, "field 'getCodePhoneBtn' and method 'onClick'");
    target.getCodePhoneBtn = Utils.castView(view, R.id.get_code_phone, "field 'getCodePhoneBtn'", TextView.class);
    view2131624110 = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double tap
    // on a code or confirm button yields one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phonePassTv = Utils.findRequiredViewAsType(source, R.id.phone_pass, "field 'phonePassTv'", TextView.class);
    target.passCodeEdit = Utils.findRequiredViewAsType(source, R.id.pass_code_edit, "field 'passCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code_pass, "field 'getCodePassBtn' and method 'onClick'");
    target.getCodePassBtn = Utils.castView(view, R.id.get_code_pass, "field 'getCodePassBtn'", TextView.class);
    view2131624115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dealPassEdit1 = Utils.findRequiredViewAsType(source, R.id.deal_pass_edit1, "field 'dealPassEdit1'", EditText.class);
    target.dealPassEdit2 = Utils.findRequiredViewAsType(source, R.id.deal_pass_edit2, "field 'dealPassEdit2'", EditText.class);
    // The confirm button has no field in the activity, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view2131624104 = view;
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
    ChangeInfoActivity target = this.target;
    // The throw happens before any field is touched, so a repeated call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.dealPwdLay = null;
    target.phoneLay = null;
    target.nameEdit = null;
    target.oldPhoneTv = null;
    target.newPhoneEdit = null;
    target.phoneCodeEdit = null;
    target.getCodePhoneBtn = null;
    target.phonePassTv = null;
    target.passCodeEdit = null;
    target.getCodePassBtn = null;
    target.dealPassEdit1 = null;
    target.dealPassEdit2 = null;

    // Removing the listeners stops later clicks from reaching onClick on an activity whose view
    // fields are now null.
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
    view2131624115.setOnClickListener(null);
    view2131624115 = null;
    view2131624104.setOnClickListener(null);
    view2131624104 = null;
  }
}
