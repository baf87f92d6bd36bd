/*
 * Connects BookCommentFragment to its inflated layout. The constructor looks up the list view, the
 * comment box and the comment button in source, stores the first two in the fragment's fields and
 * routes button clicks to onComment. unbind reverses this and can run only once.
 */
package com.zenrofen.birdnews.edu.designedu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class BookCommentFragment_ViewBinding implements Unbinder {
  private BookCommentFragment target;

  /**
   * Holds the comment button so unbind can remove its click listener.
   */
  private View view2131624466;

  @UiThread
  public BookCommentFragment_ViewBinding(final BookCommentFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'commentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onComment'");
    view2131624466 = view;
    // Rapid repeated taps are collapsed by the debouncing listener before they reach onComment.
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
    BookCommentFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.commentEdit = null;

    view2131624466.setOnClickListener(null);
    view2131624466 = null;
  }
}
