/*
 * Plays the stream given by the "url" extra in the player view and runs a chat feed beside it. A
 * background thread opens a TCP socket and reads a stream of JSON objects. Each object is posted
 * to mHandler, which on the main thread dispatches on its "code" field: it marks the link ready
 * and sends a login message, appends a chat line, or shows a toast. Outgoing messages are written
 * by sendMessage on a fresh thread. When the "is_live" extra is true, a second thread posts a tick
 * every 20 seconds, and getIsClose uses it to ask the server whether the stream ended, stopping
 * playback with a blocking dialog. onPause closes the socket, onResume reconnects, and orientation
 * changes resize the player.
 */
package com.zenrofen.birdnews.live.oldlive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.SharePopWindow;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.vodplayerview.utils.ScreenUtils;
import com.zenrofen.vodplayerview.widget.AliyunScreenMode;
import com.zenrofen.vodplayerview.widget.AliyunVodPlayerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The touch listener is attached to the chat list so auto-scroll pauses while a finger is down.
 * The player error callback is left empty.
 */
public class LivePlayActivity extends AppCompatActivity implements IAliyunVodPlayer.OnErrorListener,
        View.OnTouchListener {
    @BindView(R.id.video_view)
    AliyunVodPlayerView vodPlayerView;
    @BindView(R.id.rv_danmu)
    RecyclerView mDanmuRv;
    @BindView(R.id.et_msg)
    EditText mMsgEt;
    @BindView(R.id.rl_bottom)
    LinearLayout rl_bottom;

    /**
     * Taken from the "id" extra, this is sent as room_id in socket messages and as "id" when
     * polling for the end of the stream.
     */
    private int live_id;
    private int liver_id;
    /**
     * This is 1 only when a logged-in user's id equals liver_id, otherwise 0. Both outgoing socket
     * messages carry it.
     */
    private int is_live;
    private String live_name;
    private Dialog dialog;
    private List<DanmuBean> danmuList = new ArrayList<>();
    private DanmuRvAdapter danmuRvAdapter;


    /**
     * A touch down clears this and a touch up sets it. It is also set when, in Small mode, the
     * list is scrolled flush to its last item. addDanmu scrolls to the newest line only while it
     * is true.
     */
    private boolean canDanmuScrollToBottom = true;
    private Socket socket;
    private PrintWriter printWriter;
    private InputStream inputStream;
    private DataInputStream dataInputStream;
    /**
     * The handler sets this when the server sends code 1, and onPause clears it. The send button
     * refuses to write while it is false.
     */
    private boolean isLinked;
    /**
     * Ensures the stream-ended dialog is shown at most once, however many polls report the end.
     */
    private boolean isClosed;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();
        myToast = new MyToast(this);
        String url = getIntent().getStringExtra("url");
        live_id = getIntent().getIntExtra("id", 0);
        liver_id = getIntent().getIntExtra("liver_id", 0);
        live_name = getIntent().getStringExtra("live_name");
        if (UserUtils.isLogin(this)) {
            if (liver_id == UserUtils.getUserId(this)) {
                is_live = 1;
            }
        }
        // The boolean extra controls the input bar and the polling. The is_live int field instead
        // records whether the viewer is the broadcaster.
        boolean isLive = getIntent().getBooleanExtra("is_live", false);
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(url);
        AliyunLocalSource localSource = alsb.build();
        vodPlayerView.setLocalSource(localSource);
        vodPlayerView.setAutoPlay(true);
        vodPlayerView.setKeepScreenOn(true);
        vodPlayerView.setOnErrorListener(this);
        dialog.dismiss();
        if (isLive){
            rl_bottom.setVisibility(View.VISIBLE);
            // The loop condition is checked only after each 20-second sleep and post, so one more
            // tick can arrive after finish(). handleMessage drops that tick through its
            // isFinishing check.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isFinishing() && !isChangingConfigurations()) {
                        try {
                            Thread.sleep(20000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 1000;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }else {
            rl_bottom.setVisibility(View.GONE);
        }
        // initDanmu also starts the socket connection, so the chat feed is opened whether or not
        // the stream is live.
        initDanmu();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDanmu() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mDanmuRv.setLayoutManager(manager);
        danmuRvAdapter = new DanmuRvAdapter(this, danmuList, false);
        mDanmuRv.setAdapter(danmuRvAdapter);
        mDanmuRv.setOnTouchListener(this);
        mDanmuRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Auto-scroll is re-enabled only when the last laid-out child is the adapter's
                // last item and its bottom equals the list bottom minus bottom padding. For
                // example, with 5 items, the child at position 4 sitting flush qualifies.
                if (vodPlayerView.getScreenMode() == AliyunScreenMode.Small) {
                    //最后一个可见的View
                    View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                    int lastChildBottom = lastChildView.getBottom();
                    int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                    int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                    if (lastChildBottom == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        canDanmuScrollToBottom = true;
                    }
                }

            }
        });
        linkDanmuSocket();
    }

    @OnClick({R.id.btn_send, R.id.iv_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String msgStr = mMsgEt.getText().toString();
                // Empty text is ignored without feedback, and guests get a login toast.
                if (!msgStr.equals("")) {
                    if (UserUtils.isLogin(this)) {
                        if (isLinked) {
                            try {
                                JSONObject object = new JSONObject();
                                // Chat messages go out with code "002" along with the room id and
                                // the broadcaster flag.
                                object.put("code", "002");
                                object.put("is_live", is_live);
                                object.put("room_id", live_id);
                                object.put("msg", msgStr);
                                sendMessage(object.toString());
                                // The field is cleared and the keyboard hidden once the write
                                // thread is started. A failure inside that thread is not reported
                                // back here.
                                mMsgEt.setText("");
                                InputMethodManager imm = (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            myToast.show("弹幕服务器连接中...");

                        }
                    } else
                        myToast.show("您还未登录");
                }
                break;
            case R.id.iv_share:
                // The share link is built from liver_id, and the pop-up is anchored to the bottom
                // of the root layout.
                SharePopWindow sharePopWindow = new SharePopWindow(this, "http://img2.newsapp.example/web/video/share.html?id=" + liver_id, live_name, "神鸟资讯，开启成都每一天！");
                sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * The write runs on its own thread because Android forbids network I/O on the main thread.
     * Each call starts a new thread.
     */
    private void sendMessage(final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                printWriter.println(msg);
                printWriter.flush();
            }
        }).start();
    }

    byte[] buff = new byte[4096];

    private void linkDanmuSocket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking connect runs on this thread. The socket and stream fields
                    // assigned here are later read by sendMessage and onPause on other threads.
                    socket = new Socket("203.0.113.10", 9510);
                    printWriter = new PrintWriter(socket.getOutputStream(), true);
                    inputStream = socket.getInputStream();
                    dataInputStream = new DataInputStream(inputStream);
                    // The feed is JSON objects with nothing between them: each is read whole, however
                    // the socket reads split or join them.
                    JsonReader reader = new JsonReader(new InputStreamReader(dataInputStream, "utf-8"));
                    // Lenient mode lets one JsonReader accept many top-level JSON values in
                    // sequence, which is what the feed sends.
                    reader.setLenient(true);
                    while (true) {
                        // peek blocks until data arrives and returns END_DOCUMENT when the server
                        // closes the stream, which ends the loop. Closing the socket in onPause
                        // makes the read throw instead, and the catch below ends the thread.
                        if (reader.peek() != JsonToken.END_DOCUMENT) {
                            // Reads exactly one JSON value and posts it as text with what 1001, so
                            // parsing and UI updates happen on the main thread.
                            String rcvMsg = new JsonParser().parse(reader).toString();
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = rcvMsg;
                            mHandler.sendMessage(msg);
                        } else {
                            break;
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The Handler is created while the activity is being constructed on the main thread, so
     * handleMessage runs there. Message 1001 comes from the socket reader and 1000 from the
     * polling thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    String rcvMsgJson = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(rcvMsgJson);
                        // A message without an integer "code" throws and is dropped. Codes other
                        // than 1, 2 and 3 are ignored.
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            isLinked = true;
                            if (UserUtils.isLogin(LivePlayActivity.this)) {
                                // Only logged-in users announce themselves with the init message.
                                // Guests still receive chat lines.
                                sendInitMsg();
                            }
                            myToast.show("弹幕连接成功");
                        } else if (code == 2) {
                            addDanmu(jsonObject);
                        } else if (code == 3) {
                            myToast.show(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1000:
                    if (!isFinishing()) getIsClose();
                    break;
            }
        }
    };

    /**
     * 登录初始化通信
     */
    private void sendInitMsg() {
        // The init message carries code "001", the user id and name, the broadcaster flag and the
        // room id.
        try {
            JSONObject object = new JSONObject();
            object.put("code", "001");
            object.put("user_id", UserUtils.getUserId(this));
            object.put("user_name", UserUtils.getUserName(this));
            object.put("is_live", is_live);
            object.put("room_id", live_id);
            sendMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加弹幕内容
     */
    private void addDanmu(JSONObject data) throws JSONException {
        // The list is capped at 100: at 100 entries the oldest is removed before adding, so the
        // size goes 100 → 99 → 100.
        if (danmuList.size() >= 100)
            danmuList.remove(0);
        String danmuMsg = data.getString("msg");
        // Missing "msg" or "is_color" fields throw a JSONException, which the handler catches.
        int is_color = data.getInt("is_color");
        DanmuBean danmuBean = new DanmuBean();
        danmuBean.setMsg(danmuMsg);
        danmuBean.setIs_color(is_color);
        danmuList.add(danmuBean);
        danmuRvAdapter.notifyDataSetChanged();
        if (canDanmuScrollToBottom) {
            //强制滚到底
            int bottom = danmuList.size() - 1;
            mDanmuRv.smoothScrollToPosition(bottom);
        }
    }

    /**
     * 每20秒查询是否下播
     */
    private void getIsClose() {
        OkHttpUtils
                .get()
                .url("http://user2.newsapp.example/live_user/isClose")
                .addParams("id", live_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            try {
                                // The raw response is parsed again to read the integer "data".
                                // Parse errors and network errors are ignored, and the next tick
                                // 20 seconds later retries.
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("data");
                                // The flag is set before stopping so that later polls reporting 0
                                // do nothing.
                                if (status == 0 && !isFinishing() && !isClosed) {
                                    isClosed = true;
                                    vodPlayerView.onStop();
                                    showStopDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 对话框提示主播已下播
     */
    private void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该主播已下播...");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        // Because the dialog is not cancelable, its button is the only way out, and it finishes
        // the activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 横竖屏切换
     */
    public void screen(View view) {
        // Toggles between Small and Full. Any other mode is left unchanged.
        AliyunScreenMode mScreenMode = vodPlayerView.getScreenMode();
        if (mScreenMode == AliyunScreenMode.Small) {
            vodPlayerView.changeScreenMode(AliyunScreenMode.Full);
        } else if (mScreenMode == AliyunScreenMode.Full) {
            vodPlayerView.changeScreenMode(AliyunScreenMode.Small);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vodPlayerView != null) {
            vodPlayerView.onResume();
        }
        // Reconnects only if an earlier socket exists and is closed, which is the case after
        // onPause. On the first resume the socket is usually still null, since the connect thread
        // may not have run yet.
        if (socket != null && socket.isClosed()) {
            linkDanmuSocket();
        }
        updatePlayerViewMode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (vodPlayerView != null) {
            vodPlayerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vodPlayerView != null) {
            vodPlayerView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared first so sends are refused until a new connection receives code 1
        // again.
        isLinked = false;
        try {
            if (printWriter != null) {
                printWriter.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (dataInputStream != null) {
                dataInputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onError(int code, int extra, String msg) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the RecyclerView still handle the scroll gesture.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation reapplies the layout for the new orientation.
        updatePlayerViewMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        VcPlayerLog.d("lfj1030", "onWindowFocusChanged = " + hasFocus);
        // Regaining focus also reapplies the layout, so full-screen flags are restored after
        // dialogs or app switches.
        updatePlayerViewMode();
    }

    /**
     * 检测是否特殊手机
     */
    private boolean isStrangePhone() {
        boolean isStrange = false;
        // Checks a fixed set of device names, some matched only together with a given
        // manufacturer. On these devices the landscape branch skips the full-screen window and
        // system UI flags.
        if (Build.DEVICE.equalsIgnoreCase("mx5") || Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                || Build.DEVICE.equalsIgnoreCase("Z00A_1") || Build.DEVICE.equalsIgnoreCase("hwH60-L02")
                || Build.DEVICE.equalsIgnoreCase("hermes")
                || (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu"))
                || (Build.DEVICE.equalsIgnoreCase("m1metal") && Build.MANUFACTURER.equalsIgnoreCase("Meizu"))) {
            isStrange = true;
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange);
        return isStrange;
    }

    /**
     * 更新全屏/非全屏模式
     */
    private void updatePlayerViewMode() {
        if (vodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the input bar follows the "is_live" extra again, after landscape hid
                // it.
                rl_bottom.setVisibility(getIntent().getBooleanExtra("is_live", false) ? View.VISIBLE : View.GONE);
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // View.VISIBLE is 0, the same as SYSTEM_UI_FLAG_VISIBLE, so this clears the
                // immersive flags set in landscape.
                vodPlayerView.setSystemUiVisibility(View.VISIBLE);
                //设置view的布局，宽高之类
                RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) vodPlayerView
                        .getLayoutParams();
                //竖屏下的视频比例
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                // The player height is 9/16 of the screen width, so a 1080-pixel width gives
                // 607.5, truncated to 607.
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rl_bottom.setVisibility(View.GONE);
                //横屏
                if (!isStrangePhone()) {
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Sticky immersive mode hides the status and navigation bars and brings them
                    // back only briefly after a swipe.
                    vodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) vodPlayerView
                        .getLayoutParams();
                aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean ret = false;
        // Back in Full mode returns to Small and consumes the key. Otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && vodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
            // 退出小屏
            vodPlayerView.changeScreenMode(AliyunScreenMode.Small);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, msg);
        }
        return ret;
    }

    /**
     * Holds one chat line, which addDanmu fills from the "msg" and "is_color" fields of a code-2
     * message.
     */
    public static class DanmuBean {
        private String msg;
        private int is_color;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getIs_color() {
            return is_color;
        }

        public void setIs_color(int is_color) {
            this.is_color = is_color;
        }
    }
}
