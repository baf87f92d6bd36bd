/*
 * Full-width popup inflated from popwindow_message_live, whose RecyclerView lists messages from
 * MessageRvAdapter in a vertical LinearLayoutManager. It is built entirely in the constructor, and
 * the caller shows it.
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

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.MessageRvAdapter;

/**
 * 私信 list from the bottom of a live room.
 */
public class MessagePopWindow extends PopupWindow {

  public MessagePopWindow(Context context) {
    super(context);
    View view = LayoutInflater.from(context).inflate(R.layout.popwindow_message_live, null);
    RecyclerView mMsgRv = view.findViewById(R.id.rv_msg);
    mMsgRv.setLayoutManager(new LinearLayoutManager(context));
    // MessageRvAdapter takes only the context, so the rows come from the adapter itself, not from
    // this window.
    mMsgRv.setAdapter(new MessageRvAdapter(context));
    this.setOutsideTouchable(true);
    this.setContentView(view);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // Same window setup as the tools popup: a tap outside or the back key dismisses it, over a
    // translucent dark background, with pop_anim.
    this.setFocusable(true);
    this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    this.setAnimationStyle(R.style.pop_anim);
  }
}
