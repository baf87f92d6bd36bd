/*
 * Connects BookIntroduceFragment to its inflated layout by finding the name, page-view and
 * description text views in source and storing them in the fragment's fields. It wires no click
 * handlers, and unbind nulls those fields and can run only once.
 */
package com.zenrofen.birdnews.edu.designedu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class BookIntroduceFragment_ViewBinding implements Unbinder {
  private BookIntroduceFragment target;

  @UiThread
  public BookIntroduceFragment_ViewBinding(BookIntroduceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, so a layout mismatch
    // fails at bind time rather than on first use.
    target.lessonName = Utils.findRequiredViewAsType(source, R.id.name, "field 'lessonName'", TextView.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'pageView'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookIntroduceFragment target = this.target;
    // A second call fails here because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lessonName = null;
    target.pageView = null;
    target.descTv = null;
  }
}
