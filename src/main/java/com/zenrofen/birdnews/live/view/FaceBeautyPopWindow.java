/*
 * Shows a full-width popup over a translucent dark backdrop with six grade buttons, exactly one of
 * which is marked selected, and two panels that take turns on screen. ButterKnife.bind fills the
 * fields and routes clicks through FaceBeautyPopWindow_ViewBinding. Grade buttons go to
 * onFairSelected, which keeps the single selection, and the panel and back buttons go to onClick.
 * The selection is held only in the buttons' selected flags.
 */
package com.zenrofen.birdnews.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;

public class FaceBeautyPopWindow extends PopupWindow implements View.OnClickListener {
  /**
   * These two panels are shown one at a time, and onClick swaps them.
   */
  @BindView(R.id.rl_fair1) RelativeLayout fair1Rl;
  @BindView(R.id.rl_fair2) RelativeLayout fair2Rl;
  @BindView(R.id.btn_fair_grade1) TextView mFairGrade1Btn1;
  @BindView(R.id.btn_fair_grade2) TextView mFairGrade1Btn2;
  @BindView(R.id.btn_fair_grade3) TextView mFairGrade1Btn3;
  @BindView(R.id.btn_fair_grade4) TextView mFairGrade1Btn4;
  @BindView(R.id.btn_fair_grade5) TextView mFairGrade1Btn5;
  @BindView(R.id.btn_fair_grade6) TextView mFairGrade1Btn6;

  public FaceBeautyPopWindow(Context context) {
    super(context);
    View view = LayoutInflater.from(context).inflate(R.layout.popwindow_face_beauty_live, null);
    // The @BindView fields stay null until this call, so the setSelected call that follows depends
    // on it running first.
    ButterKnife.bind(this, view);
    // Grade 1 starts selected, so one grade is marked from the moment the popup is first shown.
    mFairGrade1Btn1.setSelected(true);
    // A tap outside the popup, together with the background drawable set below, lets the popup
    // close without the back button.
    this.setOutsideTouchable(true);
    this.setContentView(view);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setFocusable(true);
    // This is black at alpha 0xb0, about 69% opaque, which dims the content behind the popup.
    ColorDrawable dw = new ColorDrawable(0xb0000000);
    this.setBackgroundDrawable(dw);
    this.setAnimationStyle(R.style.pop_anim);
  }

  @OnClick({ R.id.btn_fair_grade1, R.id.btn_fair_grade2, R.id.btn_fair_grade3, R.id.btn_fair_grade4, R.id.btn_fair_grade5, R.id.btn_fair_grade6 })
  public void onFairSelected(View view){
    cancelSelect();
    switch (view.getId()) {
      case R.id.btn_fair_grade1:
        mFairGrade1Btn1.setSelected(true);
        break;
      case R.id.btn_fair_grade2:
        mFairGrade1Btn2.setSelected(true);
        break;
      case R.id.btn_fair_grade3:
        mFairGrade1Btn3.setSelected(true);
        break;
      case R.id.btn_fair_grade4:
        mFairGrade1Btn4.setSelected(true);
        break;
      case R.id.btn_fair_grade5:
        mFairGrade1Btn5.setSelected(true);
        break;
      case R.id.btn_fair_grade6:
        mFairGrade1Btn6.setSelected(true);
        break;
      default:
        break;
    }
  }

  /**
   * Clears the selected flag on all six grade buttons, so onFairSelected can mark exactly one.
   */
  private void cancelSelect(){
    mFairGrade1Btn1.setSelected(false);
    mFairGrade1Btn2.setSelected(false);
    mFairGrade1Btn3.setSelected(false);
    mFairGrade1Btn4.setSelected(false);
    mFairGrade1Btn5.setSelected(false);
    mFairGrade1Btn6.setSelected(false);
  }

  @OnClick({ R.id.btn_fair2, R.id.btn_back_fair1, R.id.btn_back})
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        dismiss();
        break;
      case R.id.btn_fair2:
        fair1Rl.setVisibility(View.GONE);
        fair2Rl.setVisibility(View.VISIBLE);
        break;
      case R.id.btn_back_fair1:
        fair1Rl.setVisibility(View.VISIBLE);
        fair2Rl.setVisibility(View.GONE);
        break;
    }
  }
}
