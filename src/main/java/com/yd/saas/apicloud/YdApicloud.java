/*
 * Exposes the Yd ad SDK to APICloud scripts: one-time SDK setup, a splash ad shown in its own
 * activity, and interstitial and rewarded-video ads that one call loads and another shows. Each
 * jsmethod_ method reads its options from the UZModuleContext. Each listener event goes back to
 * the script as a JSON object keyed by the event name, through success for normal events and error
 * for failures. The loaded interstitial and video stay in fields so the matching show call can
 * reach them, so a load must come before its show, and a new load replaces the previous ad. Splash
 * events reach the script through the YdApiSplashListener singleton, which YdSplashActivity
 * reports to.
 */
package com.yd.saas.apicloud;

import android.text.TextUtils;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.yd.saas.apicloud.callback.YdApiSplashListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdInterstitial;
import com.yd.saas.ydsdk.YdVideo;
import com.yd.saas.ydsdk.manager.YdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class YdApicloud extends UZModule {

    public YdApicloud(UZWebView webView) {
        super(webView);
    }
    /**
     * Rewarded video built by the latest successful jsmethod_loadRewardVideoAd call;
     * jsmethod_showVideo plays it only after it reports ready.
     */
    private YdVideo mYdVideo;
    /**
     * Interstitial built by the latest jsmethod_loadInterstitialAd call that passed its checks;
     * jsmethod_showInterstitial shows it only when ready.
     */
    private YdInterstitial ydInterstitial;
    /**
     * Static, so every module instance in the process shares it: once it is set, later
     * jsmethod_intSDK calls return without touching the SDK, even with a different app_id or
     * channel_id.
     */
    private static boolean isInit = false;
    /**
     * No option is checked here, unlike the interstitial and video loaders; an empty media_id is
     * caught by YdSplashActivity, which then reports onAdFailed through the listener registered
     * below.
     */
    public void jsmethod_showSplashAd(final UZModuleContext moduleContext){
        String mediaId = moduleContext.optString("media_id", null);//媒体id
        String channelId = moduleContext.optString("channel_id", null);//渠道id
        String bgPath = moduleContext.optString("bgPath", null);//背景图片路径

        // The listener is registered before the activity starts, since the activity reports show,
        // close, click and failure only through this singleton. Passing false to success keeps the
        // script callback registered for later events; error passes true, so a failure is the last
        // event the callback receives.
        YdApiSplashListener.getInstance().setApiSplashListener(new AdViewSpreadListener() {
            @Override
            public void onAdDisplay() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("onAdShow","");
                } catch (JSONException e) {

                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdClose() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("onAdClose","");
                } catch (JSONException e) {

                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdClick(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("onAdClick","");
                } catch (JSONException e) {

                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdFailed(YdError ydError) {
                JSONObject ret = new JSONObject();
                try {
                    // A null or empty SDK message becomes an empty string, so the onAdFailed key
                    // is always present.
                    ret.put("onAdFailed",TextUtils.isEmpty(ydError.getMsg())?"":ydError.getMsg());
                } catch (JSONException e) {

                }
                moduleContext.error(ret, true);
            }
        });
        YdSplashActivity.launch(context(), bgPath, channelId, mediaId);
    }

    /**
     * Builds and requests an interstitial tied to the current activity; its onAdReady event tells
     * the script that jsmethod_showInterstitial can now show it.
     */
    public void jsmethod_loadInterstitialAd(final UZModuleContext moduleContext) {
        String mediaId = moduleContext.optString("media_id", null);//媒体id
        // Checks run in order, missing media_id first and then a missing activity; each one ends
        // the callback with an onAdFailed message and builds nothing, so any earlier interstitial
        // stays in the field.
        if (TextUtils.isEmpty(mediaId)) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("onAdFailed", "媒体位ID不能为空");
            } catch (JSONException e) {

            }
            moduleContext.error(ret, true);
            return;
        }
        if (activity() == null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("onAdFailed", "未获取到Activity");
            } catch (JSONException e) {

            }
            moduleContext.error(ret, true);
            return;
        }
       // Replaces any earlier interstitial; the new one reports isReady only after its request
       // completes.
       ydInterstitial = new YdInterstitial.Builder(activity())
                .setKey(mediaId)
                .setInterstitialListener(new AdViewInterstitialListener() {
                    @Override
                    public void onAdReady() {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdReady", "");
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdDisplay() {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdShow", "");
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdClick(String s) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdClick", "");
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdClosed() {//广告关闭
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdClose", "");
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {//广告失败
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdFailed", TextUtils.isEmpty(ydError.getMsg()) ? "" : ydError.getMsg());
                        } catch (JSONException e) {

                        }
                        moduleContext.error(ret, true);
                    }
                })
                .build();
        ydInterstitial.requestInterstitial();

    }
    /**
     * Shows only a built and ready interstitial; otherwise it only logs whether the object was
     * missing or not yet ready, and this call sends nothing back to the script.
     */
    public void jsmethod_showInterstitial(final UZModuleContext moduleContext){
        if (ydInterstitial != null && ydInterstitial.isReady()) {
            ydInterstitial.show();
        } else {
            Log.e("YdApiCloud", "showVideo: ydInterstitial null " + (ydInterstitial == null) + " or no ready");
        }
    }

    /**
     * 初始化激励视频，获取广告数据
     */
    public void jsmethod_loadRewardVideoAd(final UZModuleContext moduleContext) {
        String mediaId = moduleContext.optString("media_id", null);//媒体id
        moduleContext.optString("vuid", null);//vuid
        moduleContext.optString("channel_id", null);//渠道id

        // An empty media_id ends the callback with onAdFailed before any video is built, so
        // mYdVideo keeps its previous value.
        if (TextUtils.isEmpty(mediaId)) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("onAdFailed", "媒体位ID不能为空");
            } catch (JSONException e) {

            }
            moduleContext.error(ret, true);
            return;
        }
        // A one-element array lets the anonymous listeners, which may capture only effectively
        // final locals, share a mutable reward id. It starts empty, so events before
        // onVideoCheckReward send an empty string; after a reward id of "r1", onAdClose sends
        // {"onAdClose":"r1"}.
        final String[] uuid = {""};
        // Built with context() rather than activity(), unlike the interstitial.
        mYdVideo = new YdVideo.Builder(context())
                .setKey(mediaId)
                .setAdViewVideoCheckListener(new AdViewVideoCheckListener() {//广告激励监听
                    @Override
                    public void onVideoCheckReward(String reward_id) {
                        // Stored so every later event of this video carries the same id.
                        uuid[0] = reward_id;//广告id向服务器验证
                        JSONObject ret = new JSONObject();
                        try {

                            ret.put("onVideoCheckReward", TextUtils.isEmpty(uuid[0]) ? "" : uuid[0]);
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }
                })
                .setVideoListener(new AdViewVideoListener() {
                    @Override
                    public void onAdShow() {//广告展示
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdShow", TextUtils.isEmpty(uuid[0]) ? "" : uuid[0]);
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdClose() {//广告关闭
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdClose", TextUtils.isEmpty(uuid[0]) ? "" : uuid[0]);
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onVideoPrepared() {//广告物料准备完成
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onVideoPrepared", TextUtils.isEmpty(uuid[0]) ? "" : uuid[0]);
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onVideoReward(double v) {//广告激励后回调该方法，传递奖励
                        JSONObject ret = new JSONObject();
                        try {
                            // The reward amount v is not forwarded; the script receives only the
                            // stored reward id.
                            ret.put("onVideoReward", TextUtils.isEmpty(uuid[0]) ? "" : uuid[0]);
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onVideoCompleted() {//广告播放完成
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onVideoCompleted", TextUtils.isEmpty(uuid[0]) ? "" : uuid[0]);
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdClick(String s) {//广告被点击
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdClick", TextUtils.isEmpty(uuid[0]) ? "" : uuid[0]);
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onSkipVideo() {//跳过广告
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onSkipVideo", TextUtils.isEmpty(uuid[0]) ? "" : uuid[0]);
                        } catch (JSONException e) {

                        }
                        moduleContext.success(ret, false);
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {//广告失败
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("onAdFailed", TextUtils.isEmpty(ydError.getMsg()) ? "" : ydError.getMsg());
                        } catch (JSONException e) {

                        }
                        // Passing true ends the script callback, as in the other failure paths.
                        moduleContext.error(ret, true);
                    }
                })
                .build();
        // Starts the request; results come back only through the listeners above, with
        // onVideoPrepared marking the material as loaded.
        mYdVideo.requestRewardVideo();
    }

    /**
     * 调用激励视频播放
     */
    public void jsmethod_showVideo(final UZModuleContext moduleContext){
        // Plays only a built and ready video; otherwise it logs the cause and sends nothing back
        // to the script.
        if (mYdVideo != null && mYdVideo.isReady()) {
            mYdVideo.show();
        } else {
            Log.e("YdApiCloud", "showVideo: ydVideo null " + (mYdVideo == null) + " or no ready");

        }

    }


    public void jsmethod_intSDK(final UZModuleContext moduleContext) {
        if (!isInit) {
            // optBoolean with no default reads a missing isDebug as false.
            boolean isDebug = moduleContext.optBoolean("isDebug");//调试模式
            String appId = moduleContext.optString("app_id", null);//应用id
            String channelId = moduleContext.optString("channel_id");//渠道id

            YdConfig.getInstance().init(context(),appId,channelId, isDebug);
            // The flag is set only after init returns, so if init throws, the next call tries
            // again.
            isInit = true;
        }
    }

}
