/*
 * Connects FaceBeautyPopWindow to its inflated layout. The constructor finds each required view in
 * source, casts it into the popup's field where there is one, and attaches a debouncing click
 * listener that calls onFairSelected or onClick on the popup. unbind undoes this: it nulls the
 * popup's fields, removes every listener and drops the stored views. It must follow construction
 * and can run only once.
 */
package com.zenrofen.birdnews.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class FaceBeautyPopWindow_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, which is how a second unbind is detected.
   */
  private FaceBeautyPopWindow target;

  /**
   * Each of the nine view fields keeps one clicked view only so unbind can detach its listener
   * later.
   */
  private View view2131624674;

  private View view2131624675;

  private View view2131624676;

  private View view2131624677;

  private View view2131624678;

  private View view2131624679;

  /**
   * This view and the two after it are bound only for clicks, with no matching field on the popup.
   */
  private View view2131624673;

  private View view2131624681;

  private View view2131624119;

  @UiThread
  public FaceBeautyPopWindow_ViewBinding(FaceBeautyPopWindow target, View source) {
    this.target = target;

    target.fair1Rl = Utils.findRequiredViewAsType(source, R.id.rl_fair1, "field 'fair1Rl'", RelativeLayout.class);
    target.fair2Rl = Utils.findRequiredViewAsType(source, R.id.rl_fair2, "field 'fair2Rl'", RelativeLayout.class);
    // One local is reused for each lookup, and its value is copied into the matching stored field
    // before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_fair_grade1, "field 'mFairGrade1Btn1' and method 'onFairSelected'");
    target.mFairGrade1Btn1 = Utils.castView(view, R.id.btn_fair_grade1, "field 'mFairGrade1Btn1'", TextView.class);
    view2131624674 = view;
    // The debouncing listener ignores repeated taps in quick succession, so a burst of taps calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onFairSelected can switch on its id to choose the
        // button.
        target.onFairSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fair_grade2, "field 'mFairGrade1Btn2' and method 'onFairSelected'");
    target.mFairGrade1Btn2 = Utils.castView(view, R.id.btn_fair_grade2, "field 'mFairGrade1Btn2'", TextView.class);
    view2131624675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFairSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fair_grade3, "field 'mFairGrade1Btn3' and method 'onFairSelected'");
    target.mFairGrade1Btn3 = Utils.castView(view, R.id.btn_fair_grade3, "field 'mFairGrade1Btn3'", TextView.class);
    view2131624676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFairSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fair_grade4, "field 'mFairGrade1Btn4' and method 'onFairSelected'");
    target.mFairGrade1Btn4 = Utils.castView(view, R.id.btn_fair_grade4, "field 'mFairGrade1Btn4'", TextView.class);
    view2131624677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFairSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fair_grade5, "field 'mFairGrade1Btn5' and method 'onFairSelected'");
    target.mFairGrade1Btn5 = Utils.castView(view, R.id.btn_fair_grade5, "field 'mFairGrade1Btn5'", TextView.class);
    view2131624678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFairSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fair_grade6, "field 'mFairGrade1Btn6' and method 'onFairSelected'");
    target.mFairGrade1Btn6 = Utils.castView(view, R.id.btn_fair_grade6, "field 'mFairGrade1Btn6'", TextView.class);
    view2131624679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFairSelected(p0);
      }
    });
    // btn_fair2 has no field on the popup and is only wired to onClick.
    view = Utils.findRequiredView(source, R.id.btn_fair2, "method 'onClick'");
    view2131624673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_fair1, "method 'onClick'");
    view2131624681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131624119 = view;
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
    // Reading target into a local lets the field be cleared first while the popup's fields are
    // still reachable.
    FaceBeautyPopWindow target = this.target;
    // A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fair1Rl = null;
    target.fair2Rl = null;
    target.mFairGrade1Btn1 = null;
    target.mFairGrade1Btn2 = null;
    target.mFairGrade1Btn3 = null;
    target.mFairGrade1Btn4 = null;
    target.mFairGrade1Btn5 = null;
    target.mFairGrade1Btn6 = null;

    // The listeners capture the constructor's target parameter, not the field, so clearing
    // this.target alone would not stop them from calling into the popup. Removing each listener
    // does stop them.
    view2131624674.setOnClickListener(null);
    view2131624674 = null;
    view2131624675.setOnClickListener(null);
    view2131624675 = null;
    view2131624676.setOnClickListener(null);
    view2131624676 = null;
    view2131624677.setOnClickListener(null);
    view2131624677 = null;
    view2131624678.setOnClickListener(null);
    view2131624678 = null;
    view2131624679.setOnClickListener(null);
    view2131624679 = null;
    view2131624673.setOnClickListener(null);
    view2131624673 = null;
    view2131624681.setOnClickListener(null);
    view2131624681 = null;
    view2131624119.setOnClickListener(null);
    view2131624119 = null;
  }
}
