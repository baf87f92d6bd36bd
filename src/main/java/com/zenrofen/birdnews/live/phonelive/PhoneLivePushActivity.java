/*
 * Runs the phone live-push screen. onCreate creates an AlivcLivePusher from the app-wide push
 * config and makes this activity its info and error listener; camera preview starts the first time
 * the SurfaceView's surface is created. A background thread posts message 1000 about every five
 * seconds. mHandler handles it on the main thread: it appends a numbered danmu line, keeps at most
 * 20 lines, and then either scrolls to the newest line or shows a tip. The touch listener, the
 * scroll listener and mHandler share canDanmuScrollToBottom and the tip view to make that choice.
 * Clicks open pop-ups and dialogs, switch the camera or swap the preview panel for the live panel,
 * and onDestroy releases the pusher.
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.SurfaceStatus;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.DanmuRvAdapter;
import com.zenrofen.birdnews.live.adapter.LiveTopViewerRvAdapter;
import com.zenrofen.birdnews.live.view.FaceBeautyPopWindow;
import com.zenrofen.birdnews.live.view.FansGiftPopWindow;
import com.zenrofen.birdnews.live.view.InputTextDialog;
import com.zenrofen.birdnews.live.view.LiveToolsPopWindow;
import com.zenrofen.birdnews.live.view.LiveViewerDialog;
import com.zenrofen.birdnews.live.view.LiverHeadDialog;
import com.zenrofen.birdnews.live.view.MessagePopWindow;
import com.zenrofen.birdnews.live.view.ViewerListDialog;
import com.zenrofen.birdnews.utils.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own touch listener for the danmu list, its own text-send listener for the input
 * dialog and its own tools-click listener for the tools pop-up.
 */
public class PhoneLivePushActivity extends AppCompatActivity implements AlivcLivePushInfoListener, AlivcLivePushErrorListener, View.OnTouchListener, InputTextDialog.OnTextSendListener, LiveToolsPopWindow.onToolsClickListener {

    /**
     * ButterKnife fills these fields in onCreate, so they are null until ButterKnife.bind runs;
     * btn_start_live hides this preview panel and shows liveViewRl.
     */
    @BindView(R.id.ll_preview_live)
    LinearLayout mLivePreviewLl;
    @BindView(R.id.rl_live_view)
    RelativeLayout liveViewRl;
    @BindView(R.id.rv_viewer)
    RecyclerView mViewerRv;
    @BindView(R.id.rv_danmu)
    RecyclerView mDanmuRv;
    /**
     * The surface callback passes this view to startPreviewAysnc when the surface is first
     * created.
     */
    @BindView(R.id.surface_view)
    SurfaceView mSurfacaView;
    /**
     * Shown when a new danmu arrives while the list is held, and hidden again on auto-scroll or
     * when the list is scrolled flush to its last item.
     */
    @BindView(R.id.tv_tips_danmu)
    TextView mDanmuTipsTv;

    private AlivcLivePusher mAlivcLivePusher;
    /**
     * Starts as UNINITED so that only the first surfaceCreated starts preview; a surface created
     * again after a destroy only becomes RECREATED.
     */
    private SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;
    private InputTextDialog inputTextDialog;
    private FaceBeautyPopWindow faceBeautyPopWindow;
    private FansGiftPopWindow fansGiftPopWindow;
    private MessagePopWindow messagePopWindow;
    private DanmuRvAdapter danmuRvAdapter;
    /**
     * Seeded with nine lines and then changed only on the main thread, in initDanmuRv and
     * mHandler; mHandler keeps its size at no more than 20.
     */
    private List<String> danmuList = new ArrayList<>();
    /**
     * Counts timer messages handled so far; it is incremented before use, so the first added line
     * carries 1.
     */
    int danmuCount = 0;
    /**
     * False from ACTION_DOWN to ACTION_UP on the danmu list, so new lines do not pull the list
     * away from the user's finger.
     */
    private boolean canDanmuScrollToBottom = true;
    private LiveToolsPopWindow liveToolsPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_live_push);
        // Must run before the init methods below, because they use the bound views.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAlivcLivePusher = new AlivcLivePusher();
        // The pusher is initialised before its listeners are set and before the surface callback
        // can call startPreviewAysnc on it.
        mAlivcLivePusher.init(this, MyApplication.mAlivcLivePushConfig);
        mAlivcLivePusher.setLivePushInfoListener(this);
        mAlivcLivePusher.setLivePushErrorListener(this);
        // callback is a field initialiser, so it already exists when onCreate runs.
        mSurfacaView.getHolder().addCallback(callback);
        initTopViewerRv();
        initDanmuRv();
        initViews();

    }

    /**
     * Builds every dialog and pop-up once so later clicks reuse the same instances, and registers
     * this activity for text-send and tools clicks.
     */
    private void initViews() {
        inputTextDialog = new InputTextDialog(this, R.style.InputDialog);
        inputTextDialog.setOnTextSendListener(this);
        faceBeautyPopWindow = new FaceBeautyPopWindow(this);
        fansGiftPopWindow = new FansGiftPopWindow(this);
        messagePopWindow = new MessagePopWindow(this);
        liveToolsPopWindow = new LiveToolsPopWindow(this);
        liveToolsPopWindow.onToolsClick(this);
    }

    /**
     * Seeds the list, attaches a vertical layout and adapter, starts the timer thread, then
     * installs the touch and scroll listeners that steer auto-scrolling.
     */
    private void initDanmuRv() {
        danmuList.add("这是第一条弹幕");
        danmuList.add("房间看大家发了");
        danmuList.add("开发的垃圾分类看房");
        danmuList.add("积分开打了那份快乐党刊");
        danmuList.add("及覅到时见佛安抚");
        danmuList.add("房间打开了设计费房间打开了设计费房间打开了设计费");
        danmuList.add("护发素的画卷");
        danmuList.add("发的是爱护对方能快速的");
        danmuList.add("发生大华农爱哦伙食");
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mDanmuRv.setLayoutManager(llm);
        danmuRvAdapter = new DanmuRvAdapter(this, danmuList);
        mDanmuRv.setAdapter(danmuRvAdapter);
        // The timer thread only posts message 1000, about every 5000 ms. All list edits happen in
        // mHandler. An interrupt during the sleep is printed and the loop carries on until the
        // screen is finishing or being recreated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isFinishing() && !isChangingConfigurations()) {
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
        // Hides the tip once the lowest attached child sits flush with the list's bottom edge
        // minus padding and is also the adapter's final item, for example position 19 of 20.
        mDanmuRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With a vertical layout, the last attached child is the lowest item on screen.
                View v = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                int lastBottom = v.getBottom();
                int rvBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(v);
                if (lastBottom == rvBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    mDanmuTipsTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns false so the RecyclerView still receives the event and scrolls normally. Other
     * actions, including ACTION_CANCEL, leave the flag as it is.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canDanmuScrollToBottom = false;
                break;
            case MotionEvent.ACTION_UP:
                canDanmuScrollToBottom = true;
                break;
        }
        return false;
    }

    /**
     * Created without a Looper argument while the activity is being constructed, so it runs on the
     * main thread, where views and danmuList may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    danmuCount++;
                    // Drops the oldest line first so the size never passes 20. Nine lines are
                    // seeded, so the 11th message fills the list to 20 and the 12th is the first
                    // to remove one.
                    if (danmuList.size() >= 20) {
                        danmuList.remove(0);
                    }
                    danmuList.add("收到的第" + danmuCount + "条弹幕");
                    // Rebinds every row, because a removal at index 0 shifts all positions.
                    danmuRvAdapter.notifyDataSetChanged();
                    if (canDanmuScrollToBottom) {
                        mDanmuTipsTv.setVisibility(View.GONE);
                        // Index of the line just added, for example 19 once the list is full.
                        int danmuRvBottom = danmuList.size() - 1;
                        mDanmuRv.smoothScrollToPosition(danmuRvBottom);
                    } else {
                        mDanmuTipsTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Sets up the horizontal strip of viewer heads; tapping a head opens a LiveViewerDialog.
     */
    private void initTopViewerRv() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewerRv.setLayoutManager(llm);
        LiveTopViewerRvAdapter liveTopViewerRvAdapter = new LiveTopViewerRvAdapter(this);
        mViewerRv.setAdapter(liveTopViewerRvAdapter);
        liveTopViewerRvAdapter.onViewerClick(new LiveTopViewerRvAdapter.onViewerHeadClick() {
            @Override
            public void viewerClick() {
                LiveViewerDialog.create(PhoneLivePushActivity.this).show();
            }
        });
    }

    /**
     * Routes every ButterKnife-bound click. The close and back buttons both finish the activity,
     * and each pop-up is shown at the bottom of R.id.layout.
     */
    @OnClick({R.id.btn_close_live, R.id.btn_back_top, R.id.btn_start_live, R.id.btn_turn_camera, R.id.rl_liver_head,
            R.id.tv_num_viewer, R.id.iv_gift, R.id.btn_fair, R.id.iv_msg, R.id.iv_send_msg, R.id.iv_menu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_live:
                finish();
                break;
            case R.id.iv_gift:
                fansGiftPopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_fair:
                faceBeautyPopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_send_msg:
                showInputMsgDialog();
                break;
            case R.id.iv_msg:
                messagePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_menu:
                liveToolsPopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_back_top:
                finish();
                break;
            case R.id.btn_turn_camera:
                // Camera switching is delegated entirely to the pusher.
                mAlivcLivePusher.switchCamera();
                break;
            case R.id.btn_start_live:
                // Only toggles the visibility of the two panels.
                mLivePreviewLl.setVisibility(View.GONE);
                liveViewRl.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_liver_head:
                LiverHeadDialog.create(this, false).show();
                break;
            case R.id.tv_num_viewer:
                ViewerListDialog.create(this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void setToolsClick(int type) {
        // Only type 0 does anything: it opens a share pop-up at the bottom of R.id.layout. Other
        // values fall through.
        switch (type){
            case 0:
                //转发功能
                SharePopWindow sharePopWindow = new SharePopWindow(this,"","","");
                sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Reapplies the window settings on every call, before show. The width is set to the display's
     * full pixel width, for example 1080 on a 1080-pixel-wide screen, and the keyboard is asked to
     * appear with the dialog.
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
        inputTextDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputTextDialog.show();
    }

    /**
     * Moves mSurfaceStatus through its states. A typical sequence is created, then changed, then
     * destroyed, with another create after a destroy.
     */
    public SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                // Preview starts only on this first creation.
                if (mAlivcLivePusher != null) {
                    try {
                        // If either exception is caught, the status still stays CREATED, so no
                        // later surfaceCreated starts preview again.
                        mAlivcLivePusher.startPreviewAysnc(mSurfacaView);
                    } catch (IllegalArgumentException e) {
                        e.toString();
                    } catch (IllegalStateException e) {
                        e.toString();
                    }
                }
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                // Preview is not restarted for a surface created again after a destroy.
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
            // Replacing CREATED or RECREATED here leaves surfaceCreated's checks unaffected,
            // because they test only for UNINITED and DESTROYED.
            mSurfaceStatus = SurfaceStatus.CHANGED;

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Makes the next surfaceCreated take the RECREATED branch.
            mSurfaceStatus = SurfaceStatus.DESTROYED;
        }
    };

    @Override
    public void onTextSend(String msg) {

    }

    @Override
    public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPushStarted(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPushPauesed(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPushResumed(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPushStoped(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPushRestarted(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {

    }

    @Override
    public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {

    }

    @Override
    public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {

    }

    @Override
    public void onSystemError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {

    }

    @Override
    public void onSDKError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pusher after the base teardown. The timer loop exits on its own because
        // isFinishing() is true by now.
        mAlivcLivePusher.destroy();
    }
}
