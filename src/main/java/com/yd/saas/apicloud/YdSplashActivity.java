/*
 * Full-screen activity that shows a splash ad for the script module and finishes itself once the
 * ad closes or fails. launch passes the background asset path, channel id and media id as intent
 * extras; onCreate applies the background, checks the media id and requests the ad into the
 * layout's container. Every ad event is forwarded to the YdApiSplashListener singleton, which the
 * module fills before launching. The canJump flag, shared by the ad callbacks and the pause and
 * resume hooks, holds off finishing until the activity is in the foreground.
 */
package com.yd.saas.apicloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.yd.saas.apicloud.callback.YdApiSplashListener;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.ydsdk.YdSpread;

import java.io.IOException;
import java.io.InputStream;

public class YdSplashActivity extends Activity{

    /**
     * True while the activity is resumed, or when a close or failure arrived while it was not; see
     * jumpToMain.
     */
    private boolean canJump = false;
    private RelativeLayout mRlMain;
    private RelativeLayout mAdContainer;
    /**
     * Stays empty unless the intent carries a non-empty media id, which onCreate checks before
     * loading.
     */
    private String mMediaId= "";

    YdSpread mYdSpread;
    /**
     * Extra keys shared by launch and onCreate; they match the option names the module reads from
     * the script.
     */
    interface ArgsKey {
        String CHANNEL_ID = "channel_id";
        String MEDIA_ID = "media_id";
        String BG_PATH = "bgPath";
    }

    public static void launch(Context context, String bgPath, String channelId, String mediaId) {
        Intent intent = new Intent(context, YdSplashActivity.class);
        intent.putExtra(ArgsKey.CHANNEL_ID, channelId);
        intent.putExtra(ArgsKey.MEDIA_ID, mediaId);
        intent.putExtra(ArgsKey.BG_PATH, bgPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yd_splash_activity);
        String bgPath = getIntent().getStringExtra(ArgsKey.BG_PATH);
        mRlMain = findViewById(R.id.rl_main);
        if (!TextUtils.isEmpty(bgPath)) {
            LogcatUtil.d("YdSDK-Splash","bgPath:"+bgPath);
            // The path is opened from the app's assets, not from the file system.
            mRlMain.setBackground(getBgDrawable(bgPath));
        } else {
            LogcatUtil.d("YdSDK-Splash","bgPath is null");

        }
        mAdContainer = findViewById(R.id.ll_container);
        getIntent().getStringExtra(ArgsKey.CHANNEL_ID);//渠道id
        String mediaId = getIntent().getStringExtra(ArgsKey.MEDIA_ID);//媒体id
        if (!TextUtils.isEmpty(mediaId)) {
            mMediaId = mediaId;
        }
        // With no media id, the module is told of a failure with code 400 and the activity closes
        // before any ad is built, so mYdSpread stays null.
        if (TextUtils.isEmpty(mMediaId)) {
            YdApiSplashListener.getInstance().sendFailed(new YdError(400,"媒体位id不能为空"));
            finish();
            return;
        }
        loadAd();
    }

    /**
     * If the asset cannot be opened, the error is logged and the drawable wraps a null bitmap
     * instead of failing.
     */
    private BitmapDrawable getBgDrawable(String bgPath) {
        AssetManager am = getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = am.open(bgPath);
            bitmap =BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            LogcatUtil.d("YdSDK-Splash", "IOException:" + e.toString());
            e.printStackTrace();
        }
        return new BitmapDrawable(getResources(), bitmap);
    }

    private void loadAd() {
        //初始化广告图
        mYdSpread = new YdSpread.Builder( this)
                .setKey(mMediaId)// 媒体位id
                .setContainer(mAdContainer)
                .setSpreadListener(new AdViewSpreadListener() {
                    @Override
                    public void onAdDisplay() {//广告展示
                        YdApiSplashListener.getInstance().sendShow();
                    }

                    @Override
                    public void onAdClose() {//广告关闭回调
                        YdApiSplashListener.getInstance().sendClose();
                        // Close and failure both report to the module first, then leave through
                        // jumpToMain.
                        jumpToMain();
                    }

                    @Override
                    public void onAdClick(String s) {//广告点击
                        YdApiSplashListener.getInstance().sendClick();
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {//广告失败回调
                        YdApiSplashListener.getInstance().sendFailed(ydError);
                        jumpToMain();
                    }
                }).build();
        mYdSpread.requestSpread();
    }

    /**
     * Finishes at once when the activity is resumed; otherwise it marks the exit as pending.
     * Trace: if the ad closes while paused, canJump goes from false to true and the next onResume
     * finishes. A failure that arrives between onCreate and the first onResume takes the same
     * path.
     */
    private void jumpToMain() {
        if (canJump) {
            doJump();
        } else {
            canJump = true;
        }
    }

    private void doJump() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early because the media id was missing.
        if (mYdSpread != null) mYdSpread.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a close arriving in the background only marks the exit as pending.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a pending exit first, then marks the activity as in the foreground so that a later
        // close finishes at once.
        if (canJump) {
            doJump();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed here, so the activity closes through the ad
        // callbacks or the missing media id check rather than through these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
