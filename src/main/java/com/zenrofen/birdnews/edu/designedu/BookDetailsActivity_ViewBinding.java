/*
 * Connects BookDetailsActivity to its layout. The one-argument constructor uses the activity
 * window's decor view as the root. The two-argument one looks up the three underline views, the
 * pager, the title layout and the cover image and stores them in the activity's fields. It also
 * finds the three page buttons, keeps them in fields and sends each click to buttonSelect, so the
 * activity tells the buttons apart only by view id. unbind clears the fields and listeners and can
 * run only once.
 */
package com.zenrofen.birdnews.edu.designedu;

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

public class BookDetailsActivity_ViewBinding implements Unbinder {
  private BookDetailsActivity target;

  /**
   * Buttons btn_1, btn_2 and btn_3 in that order, kept so that unbind can detach their listeners.
   */
  private View view2131624097;

  private View view2131624098;

  private View view2131624100;

  @UiThread
  public BookDetailsActivity_ViewBinding(BookDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailsActivity_ViewBinding(final BookDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The underline views are stored as plain View, so any view type in the layout is accepted
    // under these ids.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.titleLay = Utils.findRequiredViewAsType(source, R.id.title_lay, "field 'titleLay'", LinearLayout.class);
    target.topImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'topImg'", ImageView.class);
    // findRequiredView throws if the id is missing from source, and the given text names the
    // binding in the error.
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'buttonSelect'");
    view2131624097 = view;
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
    BookDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.viewPager = null;
    target.titleLay = null;
    target.topImg = null;

    // Detaching the listeners drops their references to the activity.
    view2131624097.setOnClickListener(null);
    view2131624097 = null;
    view2131624098.setOnClickListener(null);
    view2131624098 = null;
    view2131624100.setOnClickListener(null);
    view2131624100 = null;
  }
}
