/*
 * Holds app-wide values that other code reads. Most are fixed: stream, link and third-party
 * identifier strings, tokens that, per their comments, tag the purpose of a verification-code
 * request, and a payment flag number. A few mutable static fields act as shared state for video
 * sharing and playback.
 */
package com.zenrofen.birdnews.constants;

/**
 * Final fields with literal values are compile-time constants copied into the classes that use
 * them, so changing one means rebuilding those classes. movie_id, share_movie_id, isVideoShare,
 * isTvShow and WEIBO_APP_KEY are not final and start at 0, false or their literal. Any class may
 * overwrite them, so a reader sees the last write in this process.
 */
public class Constant {
    /**
     * 疯狂夜返视频URl
     */
    public static final String CRAZY_NIGHT_VIDEO = "rtmp://livesec.mudu.tv/watch/gv5h85?auth_key=YOUR_AUTH_KEY";

    /**
     * 客服电话
     */
    public static final String PHONE_WJ = "028-55501234";

    /**
     * 需要更新手机号
     */
    public static final String MSG_PHONE = "edit_phone";

    /**
     * 需要更新密码
     */
    public static final String MSG_LOGIN_PASS = "find_pwd";

    /**
     * 需要更新支付密码
     */
    public static final String MSG_PAY_PASS = "edit_pay_pwd";

    /**
     * 注册时获取验证码
     */
    public static final String MSG_REGISTER = "register";

    /**
     * 登录时获取验证码
     */
    public static final String MSG_LOGIN = "login";

    /**
     * 秘钥
     */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * 分享h5跳转地址
     */
    public static final String LOAD_H5_URL = "http://img2.apiserver.example/app/download.html";

    /**
     * 视频播放的ID
     */
    public static int movie_id = 0;

    /**
     * 是否是否是从视频分享的到这里来，如果是的话点赞收藏了要提示登录
     */
    public static boolean isVideoShare = false;

    /**
     * 视频播放ID
     */
    public static int share_movie_id = 0;

    /**
     * 是否是影视分享
     */
    public static boolean isTvShow = false;

    /************************************************ 友盟第三方key *************************************************/
    /**
     * wx的appid
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 微博key
     */
    public static String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 支付宝标志位
     */
    public static final int ALIPAY_FLAG = 1001;
}
