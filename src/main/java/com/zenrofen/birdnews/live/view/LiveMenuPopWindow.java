/*
 * Shows a full-width popup menu whose three entries report positions 0, 1 and 2 to an
 * onMenuClickListener, plus a close icon that dismisses it. Unlike the other popups here, it sets
 * no animation style. The popup does not close itself after a menu choice. onMenuClick must set
 * the listener before an entry is tapped, because onClick calls it without a null check.
 */
package com.zenrofen.birdnews.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;

public class LiveMenuPopWindow extends PopupWindow {

  /**
   * Set through onMenuClick, and read by onClick for each menu entry.
   */
  public onMenuClickListener mListener;
  private Context context;

  public LiveMenuPopWindow(Context context) {
    super(context);
    this.context = context;
    View view = LayoutInflater.from(context).inflate(R.layout.popwindow_live_menu, null);
    ButterKnife.bind(this, view);
    this.setContentView(view);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setFocusable(true);
    this.setOutsideTouchable(true);
    ColorDrawable dw = new ColorDrawable(0xb0000000);
    this.setBackgroundDrawable(dw);
  }

  @OnClick({ R.id.rl_live, R.id.rl_dynamic, R.id.rl_msg, R.id.iv_close })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_live:
        // Each entry maps to a fixed position: rl_live to 0, rl_dynamic to 1, rl_msg to 2.
        mListener.setMenuClick(0);
        break;
      case R.id.rl_dynamic:
        mListener.setMenuClick(1);
        break;
      case R.id.rl_msg:
        mListener.setMenuClick(2);
        break;
      case R.id.iv_close:
        dismiss();
        break;
      default:
        break;
    }
  }

  public void onMenuClick(onMenuClickListener listener) {
    this.mListener = listener;
  }

  public interface onMenuClickListener {
    void setMenuClick(int position);
  }
}
