/*
 * Wires a LivePlayActivity to its layout. The constructor looks up four required views by id and
 * stores them in the activity's fields. It also attaches a click listener to the send and share
 * buttons, and that listener forwards to the activity's onClick. unbind reverses this by nulling
 * the fields and detaching both listeners; it works once per binding, because the cleared target
 * makes a second call throw.
 */
package com.zenrofen.birdnews.live.oldlive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.birdnews.R;
import com.zenrofen.vodplayerview.widget.AliyunVodPlayerView;

public class LivePlayActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private LivePlayActivity target;

  /**
   * Kept only so unbind can remove the send button's listener.
   */
  private View view2131624230;

  private View view2131624231;

  @UiThread
  public LivePlayActivity_ViewBinding(LivePlayActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePlayActivity_ViewBinding(final LivePlayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout change fails here rather than later on use.
    target.vodPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'vodPlayerView'", AliyunVodPlayerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", LinearLayout.class);
    target.mDanmuRv = Utils.findRequiredViewAsType(source, R.id.rv_danmu, "field 'mDanmuRv'", RecyclerView.class);
    target.mMsgEt = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'mMsgEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    view2131624230 = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    view2131624231 = view;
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
    LivePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vodPlayerView = null;
    target.rl_bottom = null;
    target.mDanmuRv = null;
    target.mMsgEt = null;

    // Removing the listeners drops the anonymous classes, which hold the activity.
    view2131624230.setOnClickListener(null);
    view2131624230 = null;
    view2131624231.setOnClickListener(null);
    view2131624231 = null;
  }
}
