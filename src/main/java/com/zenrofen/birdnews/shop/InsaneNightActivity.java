/*
 * Shows a live-event screen with a list of event goods fetched over HTTP, a live video stream, and
 * scrolling bullet comments fed by a raw TCP connection. onCreate loads the list, and whether that
 * request succeeds or fails, it then asks for the stream address and starts the player when one is
 * returned. Each onResume opens a new socket whose background thread splits incoming text into
 * complete JSON values and posts each to mHandler on the main thread; onPause closes that socket,
 * which ends the thread. Code 1 messages make the app send the logged-in user's id back, and code
 * 2 messages add a bullet comment and may open a prize dialog.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.shop.adapter.InsaneListAdapter;
import com.zenrofen.birdnews.shop.bean.CrazyGoodsBean;
import com.zenrofen.birdnews.user.ShopPrizeActivity;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.vodplayerview.widget.AliyunVodPlayerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//疯狂的夜晚
public class InsaneNightActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, InsaneListAdapter.OnLikeListener {
    @BindView(R.id.rl_danmu)
    DanmakuView mDanmakuView;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.video_view)
    AliyunVodPlayerView vodPlayerView;

    /**
     * Shares crazyGoodsBeanList with the adapter; getCrazyList appends to that list in place and
     * then notifies the adapter, and onItemClick indexes it by row position.
     */
    private InsaneListAdapter adapter;
    private List<CrazyGoodsBean> crazyGoodsBeanList = new ArrayList<>();
    /**
     * Loading dialog shown in onCreate and again around each like request; the network callbacks
     * dismiss it on success and on error alike.
     */
    private Dialog dialog;
    private MyToast myToast;

    private DanmakuContext danmakuContext;
    private boolean showDanmaku;

    /**
     * Connection state is written by the reader thread in createTcp and closed from onPause on the
     * main thread; every onResume replaces it with a new socket.
     */
    private Socket socket;
    private PrintWriter printWriter;
    private InputStream inputStream;
    private DataInputStream dataInputStream;
    /**
     * Stops prize dialogs from stacking: set when one opens, and cleared only when that dialog is
     * cancelled.
     */
    private boolean isDialogShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insane_night);

        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();
        myToast = new MyToast(this);
        adapter = new InsaneListAdapter(this, crazyGoodsBeanList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        adapter.onLike(this);
        // Starts the chain: the list request in turn fetches the stream address, so video setup
        // waits for the list to finish.
        getCrazyList();
        initDanmu();
    }

    private void initDanmu() {
        mDanmakuView.enableDanmakuDrawingCache(true);
        // Of these callbacks only prepared() does work, so drawing starts only after the view
        // finishes preparing with the parser and context given to prepare() below.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                showDanmaku = true;
                mDanmakuView.start();
            }
        });
        danmakuContext = DanmakuContext.create();
        // Caps right-to-left scrolling comments at 4 rows on screen; the 2.5 factor sets their
        // scroll speed.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4);
        danmakuContext.setScrollSpeedFactor(2.5f).setMaximumLines(maxLinesPair);
        mDanmakuView.prepare(parser, danmakuContext);
    }

    //获取直播源
    private void getTvShow() {

        // The flag stays true while the request is in flight and is reset in both callbacks.
        Constant.isTvShow = true;
        OkHttpUtils.get().url("http://api.mudu.tv/v1/activities/52204").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Constant.isTvShow = false;
            }

            @Override
            public void onResponse(String response, int id) {
                Constant.isTvShow = false;
                try {
                    JSONObject object = new JSONObject(response);
                    String rtmp = object.getString("rtmp_play_addr");
                    // An empty address leaves the player unconfigured; a missing key throws and is
                    // only logged.
                    if (!rtmp.equals("")) {
                        initVideo(rtmp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //创建长连接
    private void createTcp() {
        // 在主线程创建，onPause 即使在连接完成前也能关闭它
        socket = new Socket();
        // A local copy lets the thread keep using this socket even after a later onResume replaces
        // the field.
        final Socket tcp = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking connect runs off the main thread; if onPause closes the socket
                    // first, connect throws and the thread ends in the IOException handler.
                    tcp.connect(new InetSocketAddress("203.0.113.10", 9509));
                    printWriter = new PrintWriter(tcp.getOutputStream(), true);
                    inputStream = tcp.getInputStream();
                    dataInputStream = new DataInputStream(inputStream);
                    InputStreamReader reader = new InputStreamReader(dataInputStream, "utf-8");
                    // buff is used only for its length, so each read takes at most 4096 chars.
                    char[] chars = new char[buff.length];
                    String received = "";
                    // 开启接收消息的死循环
                    while (true) {
                        int len = reader.read(chars);
                        // 连接已关闭
                        if (len == -1) {
                            break;
                        }
                        // 一次读取可能只有半条消息，也可能有几条：逐条发出完整的JSON，余下的留到下次读取
                        received = received + new String(chars, 0, len);
                        while (true) {
                            // Example: with received = {"code":1}{"co the first pass emits
                            // {"code":1} and keeps {"co; the second pass fails to parse it, so the
                            // loop waits for the next read to complete it.
                            JSONTokener tokener = new JSONTokener(received);
                            String rcvMsg;
                            try {
                                rcvMsg = tokener.nextValue().toString();
                            } catch (JSONException e) {
                                break;
                            }
                            // The unparsed remainder becomes the buffer for the next pass; nextTo
                            // also trims surrounding whitespace.
                            received = tokener.more() ? tokener.nextTo('\0') : "";
                            // Views may only be touched on the main thread, so each complete value
                            // goes to mHandler as a what=1000 message.
                            Message msg = new Message();
                            msg.what = 1000;//服务器发来的消息
                            msg.obj = rcvMsg;
                            mHandler.sendMessage(msg);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //显示领取奖品弹窗
    private void showPrizeDialog(String msg) {
        isDialogShow = true;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_insane_night, null);
        LinearLayout layout = view.findViewById(R.id.layout);
        TextView text = view.findViewById(R.id.text);
        TextView btn_get = view.findViewById(R.id.btn_get);
        text.setText(msg);
        // A new dialog is built each time; its button opens the prize page, and isDialogShow goes
        // back to false only when the dialog is cancelled.
        final Dialog dialog = new Dialog(this, R.style.pay_dialog);
        dialog.setCancelable(true);
        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InsaneNightActivity.this, ShopPrizeActivity.class));
            }
        });
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isDialogShow = false;
            }
        });
        dialog.show();
    }

    //弹幕解析器
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    //添加弹幕
    private void addDanmu(String danmuStr) {

        // The factory may return null, in which case the text is dropped.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku != null) {
            danmaku.text = danmuStr;
            danmaku.padding = 20;
            // 12sp is converted to pixels with the screen's font scale; see sp2px.
            danmaku.textSize = sp2px(12);
            danmaku.textColor = getResources().getColor(R.color.white);
            // Stamped with the view's current time so the comment starts scrolling at once instead
            // of being scheduled later.
            danmaku.setTime(mDanmakuView.getCurrentTime());
            mDanmakuView.addDanmaku(danmaku);
        }

    }

    byte[] buff = new byte[4096];
    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler binds
     * to the main looper and handleMessage can update views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    String rcvMsgJson = (String) msg.obj;

                    try {
                        JSONObject jsonObject = new JSONObject(rcvMsgJson);
                        int code = jsonObject.getInt("code");
                        //第一次建立连接时传递参数
                        if (code == 1) {
                            // Only a logged-in user identifies itself; otherwise nothing is sent
                            // back to the server.
                            if (UserUtils.isLogin(InsaneNightActivity.this)) {
                                JSONObject object = new JSONObject();
                                object.put("code", "001");
                                object.put("user_id", UserUtils.getUserId(InsaneNightActivity.this));
                                String userMsg = object.toString();
                                // printWriter is assigned before the reader thread can receive
                                // anything, so it is already set when a code 1 message arrives.
                                sendUserToService(userMsg);
                            }

                            //后台发送的弹幕及领取商品弹窗数据
                        } else if (code == 2) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String danmuMsg = data.getString("msg");
                            // An is_my of 1 also opens the prize dialog with the same text; any
                            // other value only shows the comment.
                            int is_my = data.getInt("is_my");
                            //添加弹幕
                            addDanmu(danmuMsg);

                            //是否显示领取奖品弹窗
                            if (is_my == 1 && !isDialogShow) {
                                showPrizeDialog(danmuMsg);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    //点赞
    @Override
    public void like(int id) {
        dialog.show();
        // On success the server's message is toasted; on a network error the dialog just closes
        // with no message.
        OkHttpUtils.get().url("http://shop.example/crazy_order/like")
                .addParams("id", "" + id)
                .addParams("user_id", "" + UserUtils.getUserId(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                myToast.show(jsonUtils.getMessage());
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopWebActivity.class);
        intent.putExtra("title", "活动详情");
        // The position maps straight into crazyGoodsBeanList, which the adapter shows in the same
        // order.
        intent.putExtra("id", crazyGoodsBeanList.get(position).getId());
        startActivity(intent);
    }

    //活动列表
    private void getCrazyList() {
        OkHttpUtils.get().url("http://shop.example/crazy/lists")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                // The stream is fetched even when the list request fails.
                getTvShow();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    if (jsonUtils.notNull()) {
                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // An entry that fails to read is logged and skipped, so the
                                // entries after it still load.
                                CrazyGoodsBean crazyGoodsBean = new Gson()
                                        .fromJson(array.get(i).toString(), CrazyGoodsBean.class);
                                crazyGoodsBeanList.add(crazyGoodsBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // 关闭对话框
                dialog.dismiss();
                getTvShow();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        vodPlayerView.onResume();
        // Resumes only a view that has finished preparing and was paused; on the first onResume
        // preparation may still be pending, and prepared() starts it instead.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        // Each resume opens a fresh connection, pairing with the close in onPause.
        createTcp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 活动暂停时暂停播放
        vodPlayerView.onStop();
        try {
            // Closing these makes the reader thread's blocked read fail with an IOException, which
            // ends that thread.
            if (printWriter != null)
                printWriter.close();
            if (inputStream != null)
                inputStream.close();
            if (dataInputStream != null)
                dataInputStream.close();
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vodPlayerView.onDestroy();
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            // Nulled so the null checks in onResume and onPause skip a released view.
            mDanmakuView = null;
        }
    }

    /**
     * Rounds to the nearest pixel: with a scaledDensity of 3.0, 12sp gives 12*3+0.5 = 36.5, cast
     * to 36.
     */
    public int sp2px(float spValue) {
        final float fontScale = this.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    //初始化视频
    private void initVideo(String url) {
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        //设置视频地址
        alsb.setSource(url);
        //创建AliyunLocalSource对象
        AliyunLocalSource localSource = alsb.build();
        // Autoplay starts the stream once the source is set, and the title and control bars are
        // hidden, so no playback controls are shown.
        vodPlayerView.setLocalSource(localSource);
        vodPlayerView.setAutoPlay(true);
        vodPlayerView.setKeepScreenOn(true); //设置屏幕保持亮度
        vodPlayerView.setTitleBarCanShow(false);
        vodPlayerView.setControlBarCanShow(false);
    }

    //发送用户信息
    private void sendUserToService(final String userMsg) {
        // Socket writes are network I/O, which Android forbids on the main thread, so a
        // short-lived thread does the write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                printWriter.println(userMsg);
                printWriter.flush();
            }
        }).start();
    }

    public void back(View view) {
        finish();
    }

    public void tips(View view) {
        // Opens the web page with a title but no id, unlike onItemClick.
        Intent intent = new Intent(this, ShopWebActivity.class);
        intent.putExtra("title", "活动说明");
        startActivity(intent);
    }
}
