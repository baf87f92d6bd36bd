/*
 * Full-width, wrap-height popup inflated from popwindow_tools_live, with one wired tool, tv_share,
 * reported as type 0. The share click calls mListener directly, so onToolsClick must have been
 * called before the popup is shown.
 */
package com.zenrofen.birdnews.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenrofen.birdnews.R;

/**
 * 主播工具: reports the tapped tool (0 转发) to the listener and closes.
 */
public class LiveToolsPopWindow extends PopupWindow {
  private onToolsClickListener mListener;

  public LiveToolsPopWindow(Context context) {
    super(context);
    View view = LayoutInflater.from(context).inflate(R.layout.popwindow_tools_live, null);
    view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
        mListener.setToolsClick(0);
      }
    });
    this.setOutsideTouchable(true);
    this.setContentView(view);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // Focusable plus outside-touchable lets a tap outside or the back key close the popup; older
    // platform versions also need the background drawable for outside touches to dismiss it.
    this.setFocusable(true);
    this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    this.setAnimationStyle(R.style.pop_anim);
  }

  /**
   * Replaces any listener set earlier; only the last one is notified.
   */
  public void onToolsClick(onToolsClickListener listener) {
    this.mListener = listener;
  }

  public interface onToolsClickListener {
    void setToolsClick(int type);
  }
}
