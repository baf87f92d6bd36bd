/*
 * Connects CourseDetailsActivity's annotated view fields and its buttonSelect handler to the views
 * of a layout, and undoes that link in unbind. The constructor looks up each view by id and fails
 * if one is missing. It keeps the three button views so their click listeners can be removed
 * later. unbind clears the fields and listeners and may be called once.
 */
package com.zenrofen.birdnews.edu.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class CourseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null target marks the bindings as already
   * cleared.
   */
  private CourseDetailsActivity target;

  /**
   * Holds the btn_1 view so unbind can remove its listener; view2131624098 and view2131624100 do
   * the same for btn_2 and btn_3.
   */
  private View view2131624097;

  private View view2131624098;

  private View view2131624100;

  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, and the quoted text names the
    // field in that error.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    // The typed form also checks that the found view is of the given class before it is assigned.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.titleLay = Utils.findRequiredViewAsType(source, R.id.title_lay, "field 'titleLay'", LinearLayout.class);
    target.topImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'topImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'buttonSelect'");
    view2131624097 = view;
    // All three buttons call the same buttonSelect, which tells them apart by view id; the
    // debouncing listener holds back repeated rapid clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'buttonSelect'");
    view2131624098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'buttonSelect'");
    view2131624100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.viewPager = null;
    target.titleLay = null;
    target.topImg = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call back
    // into the activity.
    view2131624097.setOnClickListener(null);
    view2131624097 = null;
    view2131624098.setOnClickListener(null);
    view2131624098 = null;
    view2131624100.setOnClickListener(null);
    view2131624100 = null;
  }
}
