/*
 * Shows a full-width popup that lists GiftRvAdapter's items in a horizontally scrolling grid, with
 * the same dimmed backdrop, focus and animation setup as the other popups.
 */
package com.zenrofen.birdnews.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.GiftRvAdapter;

public class GiftPagerPopWindow extends PopupWindow {

  public GiftPagerPopWindow(Context context) {
    super(context);
    View view = LayoutInflater.from(context).inflate(R.layout.popwindow_live_gift_pager, null);
    // The list is found directly rather than through ButterKnife, so it stays a local and nothing
    // else holds it.
    RecyclerView mGiftRv = view.findViewById(R.id.rv_gift);
    // With horizontal orientation, the span count of 2 is the number of rows: items 0 and 1 fill
    // the first column, items 2 and 3 the next, and the list scrolls sideways.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
    gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
    mGiftRv.setLayoutManager(gridLayoutManager);
    mGiftRv.setAdapter(new GiftRvAdapter(context));
    this.setOutsideTouchable(true);
    this.setContentView(view);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setFocusable(true);
    ColorDrawable dw = new ColorDrawable(0xb0000000);
    this.setBackgroundDrawable(dw);
    this.setAnimationStyle(R.style.pop_anim);

  }

}
