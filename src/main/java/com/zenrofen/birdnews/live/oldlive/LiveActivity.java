/*
 * Runs an anchor's broadcast from one screen. The pusher is initialised in onCreate, its camera
 * preview starts once the SurfaceView's surface exists, and pushing starts only after the openLive
 * reply supplies live_id and push_url. live_id and isLiving are the state that openLive, closeLive
 * and back share: closeLive sends the stored live_id, and back or the back key goes through
 * closeLive only while isLiving is true. The pusher is released in onDestroy.
 */
package com.zenrofen.birdnews.live.oldlive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.UserUrlConstant;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 开播: camera preview; "开始直播" opens the anchor's room (live_user/openLive) and pushes to the
 * address it returns, "结束直播" (or back) closes the room (live_user/closeLive).
 */
public class LiveActivity extends AppCompatActivity {
    private SurfaceView mSurfaceView;
    private EditText mNameEt;
    private TextView mStatusTv;
    private AlivcLivePusher mAlivcLivePusher;
    private MyToast myToast;
    private int live_id;
    private boolean isLiving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Keeps the screen awake for as long as this activity's window is shown, covering both
        // preview and push.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myToast = new MyToast(this);
        mSurfaceView = findViewById(R.id.surface_view);
        mNameEt = findViewById(R.id.et_live_name);
        mStatusTv = findViewById(R.id.tv_status);
        mAlivcLivePusher = new AlivcLivePusher();
        // Must run before the surface callback below can start the preview; it uses the
        // application-wide push config.
        mAlivcLivePusher.init(this, MyApplication.mAlivcLivePushConfig);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Preview needs a created surface, so it starts here rather than in onCreate;
                    // an illegal-argument or illegal-state failure is only logged, and the screen
                    // then has no preview.
                    mAlivcLivePusher.startPreviewAysnc(mSurfaceView);
                } catch (IllegalArgumentException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    /**
     * Click handler taking the tapped View. A blank or whitespace-only title stops here with a
     * toast, and no request is sent.
     */
    public void openLive(View view) {
        final String name = mNameEt.getText().toString().trim();
        if (name.isEmpty()) {
            myToast.show("请输入直播标题");
            return;
        }
        OkHttpUtils.post().url(UserUrlConstant.OPEN_LIVE_URL)
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .addParams("live_name", name)
                .build().execute(new StringCallback() {
                    // A network error shows nothing and leaves the screen in its start state, so
                    // the anchor can tap again.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // On a server-side failure its message is shown and no state or view
                        // changes.
                        if (!jsonUtils.success()) {
                            myToast.show(jsonUtils.getMessage());
                            return;
                        }
                        // Saved for closeLive; if the reply has no live_id, optInt gives 0.
                        live_id = jsonUtils.getData().optInt("live_id");
                        mAlivcLivePusher.startPush(jsonUtils.getData().optString("push_url"));
                        // Set only after the push has started, so from now on back closes the room
                        // on the server before leaving.
                        isLiving = true;
                        // Swaps the start controls for the live controls and shows the title the
                        // request was sent with.
                        findViewById(R.id.ll_start).setVisibility(View.GONE);
                        findViewById(R.id.ll_living).setVisibility(View.VISIBLE);
                        mStatusTv.setText("直播中：" + name);
                    }
                });
    }

    /**
     * Sends the live_id saved by openLive, or 0 if openLive never succeeded. The server's message
     * is shown either way, but the push stops and the screen closes only on success, so a refused
     * close leaves the anchor live on this screen. Network errors show nothing.
     */
    public void closeLive(View view) {
        OkHttpUtils.post().url(UserUrlConstant.CLOSE_LIVE_URL)
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .addParams("live_id", live_id + "")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        myToast.show(jsonUtils.getMessage());
                        if (jsonUtils.success()) {
                            mAlivcLivePusher.stopPush();
                            isLiving = false;
                            finish();
                        }
                    }
                });
    }

    /**
     * While live, leaving waits for the server to confirm the close and finishes only then;
     * otherwise it finishes at once.
     */
    public void back(View view) {
        if (isLiving) {
            closeLive(view);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same live check; back and closeLive do not read
        // their View argument, so null works here.
        back(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pusher when the activity ends, including after a successful closeLive has
        // called finish.
        mAlivcLivePusher.destroy();
    }
}
