/*
 * Runs once when the app process starts and sets up shared services that other code reads through
 * public static fields: the media player, WeChat and Weibo SDKs, the live-push config, analytics,
 * cloud push and Glide image options. The device id and version name are read first, because the
 * OkHttp network interceptor built afterwards reads them on every request. That interceptor is
 * installed into OkHttpUtils, so requests made through it carry signed headers. Default
 * SmartRefreshLayout header and footer factories are registered last.
 */
package com.zenrofen.birdnews;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.player.AliVcMediaPlayer;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.AESUtils;
import com.zenrofen.birdnews.utils.StringToZD;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.birdnews.utils.VersionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static android.content.ContentValues.TAG;

public class MyApplication extends Application {
    /**
     * WeChat API handle, assigned in registerWxShare during onCreate and null before that.
     */
    public static IWXAPI api;

    /**
     * Three Glide option sets that all center-crop and differ only in the drawable shown while
     * loading and on failure.
     */
    public static RequestOptions options1;
    public static RequestOptions options2;
    public static RequestOptions options3;

    /**
     * Assigned in initAliCrash; holds the analytics service used for crash reporting.
     */
    public static MANService manService;

    /**
     * Assigned in initCloudChannel after PushServiceFactory.init.
     */
    public static CloudPushService pushService;

    /**
     * These four values feed the signature and are also sent as headers. nonce is fixed for the
     * whole process, so between two signed requests only the time value changes.
     */
    public String apptype = "android";
    public String devid;
    public String version = "";
    public String nonce = "123456585";

    /**
     * Plain flag with no synchronization; setDownload and isDownload read and write it directly.
     */
    public boolean isDownload;

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public boolean isDownload() {
        return isDownload;
    }


    /**
     * Live-push settings built once in initLivePusher and shared through this static field.
     */
    public static AlivcLivePushConfig mAlivcLivePushConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        AliVcMediaPlayer.init(this);
        // Must be set before the client is built below, since the interceptor reads devid on each
        // request rather than copying it.
        devid = Settings.System.getString(getContentResolver(),
                Settings.System.ANDROID_ID);
        version = VersionUtils.getVersionName(MyApplication.this);
        initGlide();
        registerWxShare();
        initLivePusher();
        initAliCrash();
        WbSdk.install(this, new AuthInfo(this, Constant.WEIBO_APP_KEY,
                "https://api.weibo.com/oauth2/default.html", ""));

        initCloudChannel(this);
        /**
         * 需要添加添加请求头
         */
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("TAG"))
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request newRequest;
                        // Time is taken again for every request, and the signature is rebuilt from
                        // it, so each request carries a sign that matches its own time header.
                        // time and sign are local to this request, so concurrent requests on other
                        // dispatcher threads cannot overwrite them.
                        String time = String.valueOf(System.currentTimeMillis());
                        // If building or encrypting the string throws, sign stays null.
                        String sign = null;
                        try {
                            // The string is built from the same apptype, devid, version, time and
                            // nonce values that are sent as separate headers, so the sign always
                            // matches the headers sent with it.
                            String zd = StringToZD.toZD(apptype, devid, version, time, nonce);
                            // The result is the sign header value; it depends on Constant.AES_KEY
                            // as well as the five inputs.
                            sign = AESUtils.encrypt(Constant.AES_KEY, zd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // isTvShow is a one-shot switch for the live source request: while it is set,
                        // the next request to the live API host goes out with only the Bearer header
                        // and no signed headers, then the flag is cleared. Requests to other hosts
                        // are signed and leave the flag alone.
                        if (Constant.isTvShow && "api.mudu.tv".equals(request.url().host())) {
                            newRequest = request.newBuilder()
                                    //直播接口的时候判断
                                    .addHeader("Authorization", "Bearer YOUR_LIVE_API_TOKEN")
                                    .build();
                            Constant.isTvShow = false;
                        } else {
                            newRequest = request.newBuilder()
                                    .addHeader("devid", devid)
                                    .addHeader("apptype", apptype)
                                    .addHeader("token", UserUtils.getToken(getApplicationContext()))
                                    .addHeader("time", time)
                                    .addHeader("nonce", nonce)
                                    .addHeader("version", version)
                                    .addHeader("sign", sign)
                                    .build();
                        }
                        // Only the rebuilt request is sent. Because this is a network interceptor,
                        // the LoggerInterceptor added above runs first and logs the request before
                        // these headers are added.
                        return chain.proceed(newRequest);
                    }
                })
                .build();
        // Makes the signed client the one OkHttpUtils uses, so only calls made through OkHttpUtils
        // get the headers.
        OkHttpUtils.initClient(okHttpClient);
        //设置默认的header与footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {

                return new ClassicsFooter(context);
            }
        });
    }

    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        // init must run before getCloudPushService and register, which depend on it.
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        // Registration completes asynchronously. Both outcomes are only logged, so a failure does
        // not stop startup.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        // Notification channels exist only from API 26. Calling createNotificationChannel again
        // with the same id on later starts updates name and description but keeps the importance
        // the user may have changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

//建通知渠道
            String id = "1";
            String name = "神鸟资讯";
            String description = "神鸟资讯消息通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Values alternate between off and on durations in milliseconds, starting with a 100
            // ms wait, then 200 ms of vibration.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotificationManager.createNotificationChannel(mChannel);
        }

    }

    private void initAliCrash() {
        // The service is fetched first; analytics init receives both the Application and its
        // context.
        manService = MANServiceProvider.getService();
        // 建议在应用生命周期管理位置初始化
        manService.getMANAnalytics().init(this, getApplicationContext());
    }

    private void initLivePusher() {
        // A fresh config replaces the static one on each call, which happens once per process from
        // onCreate.
        mAlivcLivePushConfig = new AlivcLivePushConfig();
//        分辨率
        mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
//        fps
        mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
//      方向
        mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
//        音频规格
        mAlivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
//        打开码率调整
        mAlivcLivePushConfig.setEnableBitrateControl(true);
//        清晰度优先模式
        mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
//        打开自动分辨率
        mAlivcLivePushConfig.setEnableAutoResolution(true);
//        设置预览模式
        mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL);
    }

    private void registerWxShare() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initGlide() {
        // centerCrop is applied to each option set; placeholder and error use the same drawable,
        // so a failed load looks like a load still in progress.
        options1 = new RequestOptions().centerCrop()
                .placeholder(R.drawable.img_default_1)
                .error(R.drawable.img_default_1);
        options2 = new RequestOptions().centerCrop()
                .placeholder(R.drawable.img_default_2)
                .error(R.drawable.img_default_2);
        options3 = new RequestOptions().centerCrop()
                .placeholder(R.drawable.img_default_3)
                .error(R.drawable.img_default_3);
    }


}
