/*
 * Links VideoIntroduceFragment's three TextView fields to views found by id under a root view, and
 * clears them again on unbind.
 */
package com.zenrofen.birdnews.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;

public class VideoIntroduceFragment_ViewBinding implements Unbinder {
  private VideoIntroduceFragment target;

  @UiThread
  public VideoIntroduceFragment_ViewBinding(VideoIntroduceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, and the message names
    // the field.
    target.movieName = Utils.findRequiredViewAsType(source, R.id.name_movie, "field 'movieName'", TextView.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'pageView'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoIntroduceFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, which marks this binding as used.
    this.target = null;

    target.movieName = null;
    target.pageView = null;
    target.descTv = null;
  }
}
