/*
 * Connects SetUpActivity's annotated fields and click methods to the views in its layout. The
 * constructor looks up each required view under source, fills the five view fields and attaches
 * listeners that forward to onIntent or onClick. It keeps each clicked view so that unbind can
 * detach the listener later. unbind works once: it clears the fields and listeners and throws if
 * called again.
 */
package com.zenrofen.birdnews.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.RoundImageView;

public class SetUpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private SetUpActivity target;

  /**
   * Each of the nine view fields holds one clicked view, kept only so unbind can remove its
   * listener.
   */
  private View view2131624316;

  private View view2131624325;

  private View view2131624322;

  private View view2131624324;

  private View view2131624107;

  private View view2131624112;

  private View view2131624142;

  private View view2131624321;

  private View view2131624313;

  @UiThread
  public SetUpActivity_ViewBinding(SetUpActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUpActivity_ViewBinding(final SetUpActivity target, View source) {
    this.target = target;

    View view;
    // user_name_lay is both a bound field and a click target, so it is looked up once and used
    // both ways. The description string names both uses in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.user_name_lay, "field 'userNameLay' and method 'onIntent'");
    target.userNameLay = Utils.castView(view, R.id.user_name_lay, "field 'userNameLay'", RelativeLayout.class);
    view2131624316 = view;
    // The debouncing wrapper ignores a rapid second tap, so a double tap does not open two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", RoundImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.userPhoneTv = Utils.findRequiredViewAsType(source, R.id.user_phone_tv, "field 'userPhoneTv'", TextView.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'sizeTv'", TextView.class);
    // login_out and clean_lay forward to onClick; every other row forwards to onIntent.
    view = Utils.findRequiredView(source, R.id.login_out, "method 'onClick'");
    view2131624325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_lay, "method 'onClick'");
    view2131624322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_lay, "method 'onIntent'");
    view2131624324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_lay, "method 'onIntent'");
    view2131624107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deal_pwd, "method 'onIntent'");
    view2131624112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_lay, "method 'onIntent'");
    view2131624142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.opinion, "method 'onIntent'");
    view2131624321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_lay, "method 'onIntent'");
    view2131624313 = view;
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
    // The target is copied and then nulled before any clearing, so a repeated call hits the
    // exception below.
    SetUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameLay = null;
    target.headImg = null;
    target.userNameTv = null;
    target.userPhoneTv = null;
    target.sizeTv = null;

    // Removing each listener stops the views from holding the activity through the anonymous
    // listener after unbinding.
    view2131624316.setOnClickListener(null);
    view2131624316 = null;
    view2131624325.setOnClickListener(null);
    view2131624325 = null;
    view2131624322.setOnClickListener(null);
    view2131624322 = null;
    view2131624324.setOnClickListener(null);
    view2131624324 = null;
    view2131624107.setOnClickListener(null);
    view2131624107 = null;
    view2131624112.setOnClickListener(null);
    view2131624112 = null;
    view2131624142.setOnClickListener(null);
    view2131624142 = null;
    view2131624321.setOnClickListener(null);
    view2131624321 = null;
    view2131624313.setOnClickListener(null);
    view2131624313 = null;
  }
}
