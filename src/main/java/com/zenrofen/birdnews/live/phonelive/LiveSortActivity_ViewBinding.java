/*
 * Binds LiveSortActivity's title text and room grid from its layout by id and clears both fields
 * on unbind. unbind works once; a second call throws because the stored target is already null.
 */
package com.zenrofen.birdnews.live.phonelive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.NoScrollGridView;

public class LiveSortActivity_ViewBinding implements Unbinder {
  private LiveSortActivity target;

  @UiThread
  public LiveSortActivity_ViewBinding(LiveSortActivity target) {
    // Looks up views from the decor view, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveSortActivity_ViewBinding(LiveSortActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    // Fails at bind time if the id is missing or the view is not a NoScrollGridView.
    target.mSortRoomGv = Utils.findRequiredViewAsType(source, R.id.gv_sort_room, "field 'mSortRoomGv'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSortRoomGv = null;
  }
}
