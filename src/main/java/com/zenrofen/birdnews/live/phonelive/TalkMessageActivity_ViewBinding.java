/*
 * Assigns TalkMessageActivity's two view fields by id and clears them on unbind. The one-argument
 * constructor searches the activity's decor view, and the two-argument one searches any given
 * root.
 */
package com.zenrofen.birdnews.live.phonelive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class TalkMessageActivity_ViewBinding implements Unbinder {
  private TalkMessageActivity target;

  @UiThread
  public TalkMessageActivity_ViewBinding(TalkMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkMessageActivity_ViewBinding(TalkMessageActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted field name appears in
    // that error.
    target.mMsgRv = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'mMsgRv'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkMessageActivity target = this.target;
    // A second unbind throws. The target is nulled before the fields are cleared, so this object
    // keeps no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgRv = null;
    target.mTitleTv = null;
  }
}
