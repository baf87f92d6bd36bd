/*
 * Binds CourseIntroduceFragment's view fields and its onClick handler to the fragment's inflated
 * view and clears them again in unbind. btn_add is looked up once and serves both as the addBtn
 * field and as a click source, while btn_collect gets only a listener. Each lookup fails if its id
 * is missing under the source view.
 */
package com.zenrofen.birdnews.edu.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class CourseIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private CourseIntroduceFragment target;

  /**
   * view2131624611 keeps btn_add and view2131624376 keeps btn_collect, so unbind can detach their
   * listeners.
   */
  private View view2131624611;

  private View view2131624376;

  /**
   * source is the root view that the lookups search, here the view inflated in onCreateView.
   */
  @UiThread
  public CourseIntroduceFragment_ViewBinding(final CourseIntroduceFragment target, View source) {
    this.target = target;

    View view;
    target.collectImg = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'collectImg'", ImageView.class);
    target.bottomLay = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'bottomLay'", LinearLayout.class);
    target.lessonName = Utils.findRequiredViewAsType(source, R.id.name, "field 'lessonName'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'pageView'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    // castView checks that the btn_add view is a LinearLayout before it is stored as addBtn.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.btn_add, "field 'addBtn'", LinearLayout.class);
    view2131624611 = view;
    // Both buttons route into the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collect, "method 'onClick'");
    view2131624376 = view;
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
    CourseIntroduceFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectImg = null;
    target.bottomLay = null;
    target.lessonName = null;
    target.priceTv = null;
    target.pageView = null;
    target.descTv = null;
    target.addBtn = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // fragment.
    view2131624611.setOnClickListener(null);
    view2131624611 = null;
    view2131624376.setOnClickListener(null);
    view2131624376 = null;
  }
}
