/*
 * Makes a dialog fragment sit at the bottom of the screen at full width, with no title and the
 * pop_anim style, and leaves its content to subclasses through createView. onCreate sets the
 * style, and onCreateView then sets the window's gravity and width before it delegates. onStart
 * runs after the view exists and sets the window to full width and wrapped height once more, so
 * the dialog is only as tall as the subclass's view.
 */
package com.zenrofen.birdnews.live.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenrofen.birdnews.R;

public abstract class BottomDialogFragment extends DialogFragment {
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.pop_anim);
  }

  @Override public void onStart() {
    super.onStart();
    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // With the window background cleared, only the subclass's own view is drawn, and the theme's
    // dialog background is not.
    getDialog().getWindow().setBackgroundDrawable(null);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A window feature has to be requested before content is set, and this runs before the
    // returned view becomes the dialog's content.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
    // The subclass gets the same inflater and container that were passed to onCreateView.
    return createView(inflater, container);
  }

  protected abstract View createView(LayoutInflater inflater, ViewGroup container);
}
