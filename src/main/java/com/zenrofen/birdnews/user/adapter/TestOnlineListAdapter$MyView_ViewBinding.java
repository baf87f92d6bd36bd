/*
 * Fills the view fields of an online-test row holder from a row view, and later clears them. The
 * constructor finds six TextViews and one ImageView by resource id under the source view and
 * stores them on the holder. unbind must come after it: it clears the holder reference before
 * nulling every field, so a repeated call throws.
 */
package com.zenrofen.birdnews.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class TestOnlineListAdapter$MyView_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null on unbind, and that null marks the bindings as
   * already cleared.
   */
  private TestOnlineListAdapter.MyView target;

  @UiThread
  public TestOnlineListAdapter$MyView_ViewBinding(TestOnlineListAdapter.MyView target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view has the wrong class; the
    // quoted field name appears in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.answerTime = Utils.findRequiredViewAsType(source, R.id.answer_time, "field 'answerTime'", TextView.class);
    target.totalPoint = Utils.findRequiredViewAsType(source, R.id.total_point, "field 'totalPoint'", TextView.class);
    target.answerPoint = Utils.findRequiredViewAsType(source, R.id.answer_point, "field 'answerPoint'", TextView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", TextView.class);
    target.img_point = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'img_point'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestOnlineListAdapter.MyView target = this.target;
    // Rejects a second unbind rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.time = null;
    target.answerTime = null;
    target.totalPoint = null;
    target.answerPoint = null;
    target.btn_start = null;
    target.img_point = null;
  }
}
