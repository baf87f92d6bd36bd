/*
 * Connects CourseCommentFragment to its inflated view. It stores the list and the comment box in
 * the fragment's fields and sends clicks on the comment button to onComment. unbind reverses this
 * and can succeed only once.
 */
package com.zenrofen.birdnews.edu.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class CourseCommentFragment_ViewBinding implements Unbinder {
  private CourseCommentFragment target;

  private View btnCommentView;

  @UiThread
  public CourseCommentFragment_ViewBinding(final CourseCommentFragment target, View source) {
    this.target = target;

    // The required lookups fail if an id is missing from source; the quoted text names the field
    // or method for that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'commentEdit'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onComment'");
    btnCommentView = view;
    // A debouncing listener ignores a click that arrives right after another, so a quick double
    // tap calls onComment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCommentFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.commentEdit = null;

    // The button is kept in btnCommentView only so that its listener can be removed here.
    btnCommentView.setOnClickListener(null);
    btnCommentView = null;
  }
}
