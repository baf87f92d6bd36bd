/*
 * Runs a phone live-room screen with a comment list fed on a timer. onCreate binds the views, sets
 * up the horizontal viewer strip, and fills the comment list with nine fixed lines. It then starts
 * a background thread that posts to mHandler every five seconds; the handler appends a numbered
 * line on the main thread and scrolls to it. While a finger is down the list is not scrolled and a
 * tip view shows instead; the tip hides again once the list reaches its last item. Clicks open
 * dialogs and pop-up windows for gifts, sharing, messages, text input and viewers.
 */
package com.zenrofen.birdnews.live.phonelive;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.DanmuRvAdapter;
import com.zenrofen.birdnews.live.adapter.LiveTopViewerRvAdapter;
import com.zenrofen.birdnews.live.view.GiftPagerPopWindow;
import com.zenrofen.birdnews.live.view.InputTextDialog;
import com.zenrofen.birdnews.live.view.LiveViewerDialog;
import com.zenrofen.birdnews.live.view.LiverHeadDialog;
import com.zenrofen.birdnews.live.view.MessagePopWindow;
import com.zenrofen.birdnews.live.view.ViewerListDialog;
import com.zenrofen.birdnews.utils.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

public class PhoneLivePlayActivity extends AppCompatActivity implements View.OnTouchListener , InputTextDialog.OnTextSendListener {

    /**
     * Created once in initViews and reused on each iv_msg tap, while the gift and share windows
     * are built anew per click.
     */
    private MessagePopWindow messagePopWindow;
    /**
     * Built once with the InputDialog style; showInputMsgDialog resizes and shows this same
     * instance each time.
     */
    private InputTextDialog inputTextDialog;
    @BindView(R.id.rv_viewer) RecyclerView mViewerRv;
    @BindView(R.id.iv_focus) ImageView mFocusIv;
    @BindView(R.id.rv_danmu) RecyclerView mDanmuRv;
    @BindView(R.id.tv_tips_danmu) TextView mDanmuTipsTv;
    private DanmuRvAdapter danmuRvAdapter;
    /**
     * Backing list passed to DanmuRvAdapter; mHandler trims it and appends to it on the main
     * thread, then notifies the adapter.
     */
    private List<String> danmuList = new ArrayList<>();
    /**
     * Cleared on ACTION_DOWN and set on ACTION_UP by onTouch; mHandler reads it to choose between
     * scrolling and showing the tip.
     */
    private boolean canDanmuScrollToBottom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_live_play);
        ButterKnife.bind(this);
        // The viewer strip and comment list are set up before initViews, and the timer thread
        // starts inside initDanmuRv; mHandler is a field initializer, so it exists before the
        // first post.
        initTopViewerRv();
        initDanmuRv();
        initViews();
    }

    private void initViews() {
        inputTextDialog = new InputTextDialog(this, R.style.InputDialog);
        inputTextDialog.setOnTextSendListener(this);
        messagePopWindow = new MessagePopWindow(this);
    }

    private void initDanmuRv() {
        danmuList.add("这是第一条弹幕");
        danmuList.add("房间看大家发了");
        danmuList.add("开发的垃圾分类看房");
        danmuList.add("积分开打了那份快乐党刊");
        danmuList.add("及覆到时见佛安抚");
        danmuList.add("房间打开了设计费房间打开了设计费房间打开了设计费");
        danmuList.add("护发素的画卷");
        danmuList.add("发的是爱护对方能快速的");
        danmuList.add("发生大华农爱哦伙食");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mDanmuRv.setLayoutManager(manager);
        danmuRvAdapter = new DanmuRvAdapter(this, danmuList);
        mDanmuRv.setAdapter(danmuRvAdapter);

        // Every 5 seconds this thread posts what=1000 to mHandler, until the screen is finishing or
        // being recreated. danmuList is only changed on the main thread in the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isFinishing() && !isChangingConfigurations()){
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message message = new Message();
                    message.what = 1000;
                    mHandler.sendMessage(message);
                }
            }
        }).start();

        mDanmuRv.setOnTouchListener(this);
        mDanmuRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Takes the last laid-out child; the tip hides only when that child's bottom
                // equals the list's bottom minus its bottom padding and the child is the adapter's
                // final item.
                View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                int lastChildBottom = lastChildView.getBottom();
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                if (lastChildBottom == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    mDanmuTipsTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Counts timer ticks for the numbered text; it starts at 0, so the first appended line is
     * number 1.
     */
    int danmuCount = 0;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    danmuCount++;
                    // Caps the list at 20: at 20 items the oldest is removed before the add, so
                    // the size stays 20. Starting from nine lines, the cap is reached after eleven
                    // ticks.
                    if(danmuList.size() >= 20){
                        danmuList.remove(0);
                    }
                    danmuList.add("收到的第" + danmuCount+"条弹幕");
                    // Notifies the whole data set, because one tick can both remove and insert a
                    // line.
                    danmuRvAdapter.notifyDataSetChanged();
                    if(canDanmuScrollToBottom){
                        mDanmuTipsTv.setVisibility(View.GONE);
                        // Index of the newest line, for example 19 once the list is at its cap of
                        // 20.
                        int bottom = danmuList.size() - 1;
                        mDanmuRv.smoothScrollToPosition(bottom);
                    }else{
                        // A finger is on the list, so the new line is not scrolled to and the tip
                        // view is shown instead.
                        mDanmuTipsTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                canDanmuScrollToBottom = false;
                break;

            case MotionEvent.ACTION_UP:
                canDanmuScrollToBottom = true;
                break;
        }
        return false;
    }

    private void initTopViewerRv() {
        // The focus icon is made visible whenever the screen is created.
        mFocusIv.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewerRv.setLayoutManager(manager);
        LiveTopViewerRvAdapter liveTopViewerRvAdapter = new LiveTopViewerRvAdapter(this);
        mViewerRv.setAdapter(liveTopViewerRvAdapter);
        // A tap on any viewer head opens a LiveViewerDialog; the callback carries no viewer, so
        // every head opens the same dialog.
        liveTopViewerRvAdapter.onViewerClick(new LiveTopViewerRvAdapter.onViewerHeadClick() {
            @Override
            public void viewerClick() {
                LiveViewerDialog.create(PhoneLivePlayActivity.this).show();
            }
        });
    }

    /**
     * A clicked id with no case does nothing.
     */
    @OnClick({R.id.iv_gift, R.id.iv_send_msg, R.id.iv_focus, R.id.rl_liver_head, R.id.tv_num_viewer, R.id.iv_msg, R.id.iv_share, R.id.iv_close})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_share:
                SharePopWindow sharePopWindow = new SharePopWindow(this, "", "", "");
                // Each pop-up window is anchored to the bottom of the root layout view with zero
                // offset.
                sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.iv_send_msg:
                showInputMsgDialog();
                break;

            case R.id.iv_msg:
                messagePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.iv_close:
                finish();
                break;

            case R.id.iv_gift:
                // A new gift window is built on every tap.
                GiftPagerPopWindow giftPagerPopWindow = new GiftPagerPopWindow(this);
                giftPagerPopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_liver_head:
                // Passes true as the second argument to create.
                LiverHeadDialog.create(this, true).show();
                break;

            case R.id.tv_num_viewer:
                ViewerListDialog.create(this).show();
                break;
        }
    }

    /**
     * Sets the dialog to the full screen width before showing it; on a 1080-pixel-wide display,
     * lp.width becomes 1080.
     */
    private void showInputMsgDialog() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = inputTextDialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        inputTextDialog.getWindow().setAttributes(lp);
        inputTextDialog.setCancelable(true);
        // Asks for the soft keyboard to be visible when the dialog window gets focus, so the user
        // can type right away.
        inputTextDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputTextDialog.show();
    }

    @Override
    public void onTextSend(String msg) {

    }
}
