/*
 * Shows a full-width popup with two tabs over one vertical list. The first tab fills the list with
 * GiftFansRvAdapter and the second with GifRecordRvAdapter. The constructor binds the views, marks
 * tab 1 selected and installs its adapter, so what is first shown matches the tab marked. onTab
 * then updates both selected flags and replaces the adapter each time.
 */
package com.zenrofen.birdnews.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.GifRecordRvAdapter;
import com.zenrofen.birdnews.live.adapter.GiftFansRvAdapter;

public class FansGiftPopWindow extends PopupWindow {
  @BindView(R.id.tv_tab1) TextView tab1Tv;
  @BindView(R.id.tv_tab2) TextView tab2Tv;
  @BindView(R.id.rv_gift_fans) RecyclerView mGiftRv;
  /**
   * Kept because onTab builds new adapters after the constructor has returned.
   */
  private Context context;

  public FansGiftPopWindow(Context context) {
    super(context);
    this.context=context;
    View view = LayoutInflater.from(context).inflate(R.layout.popwindow_fans_gift_live, null);
    ButterKnife.bind(this, view);
    // Tab 1 is marked here to match the GiftFansRvAdapter installed a few lines below.
    tab1Tv.setSelected(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mGiftRv.setLayoutManager(layoutManager);
    mGiftRv.setAdapter(new GiftFansRvAdapter(context));

    this.setOutsideTouchable(true);
    this.setContentView(view);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setFocusable(true);
    ColorDrawable dw = new ColorDrawable(0xb0000000);
    this.setBackgroundDrawable(dw);
    this.setAnimationStyle(R.style.pop_anim);

  }

  @OnClick({ R.id.tv_tab1, R.id.tv_tab2 })
  public void onTab(View view) {
    switch (view.getId()) {
      case R.id.tv_tab1:
        tab1Tv.setSelected(true);
        tab2Tv.setSelected(false);
        mGiftRv.setAdapter(new GiftFansRvAdapter(context));
        break;
      case R.id.tv_tab2:
        tab1Tv.setSelected(false);
        tab2Tv.setSelected(true);
        mGiftRv.setAdapter(new GifRecordRvAdapter(context));
        break;
      default:
        break;
    }
  }
}
