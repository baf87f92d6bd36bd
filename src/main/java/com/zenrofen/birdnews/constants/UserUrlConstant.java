/*
 * Gathers the user service endpoints, each a private host string plus a path. They span sign-up
 * and login with SMS codes, delivery addresses, account settings, collections and viewing history,
 * money and points records, live rooms, fans and commission, orders with payment, receipt and
 * reviews, coupons, investments and prizes. Every value is a compile-time constant, so callers
 * hold the full address and cannot read the host on its own.
 */
package com.zenrofen.birdnews.constants;

/**
 * Several paths look alike but differ: MY_COLLECT_URL uses /user/mycollect while MY_VIDEO_URL uses
 * /user/my_collect. The news and education classes reuse /user/mycollect on their own hosts, so
 * only the host and the exact spelling select the endpoint. Account actions are split:
 * LOGIN_PASS_URL sits under /login, while phone, pay password, suggestion, nickname and head
 * changes sit under /setting. Order actions use the /order prefix except PAY_URL, which is
 * /pay/surePay. The prize flow has four addresses under /my_prize, for listing, details, claiming
 * and confirming delivery. MY_VIDEO_URL also exists in the video class with a different path, so a
 * file using both must qualify each with its class name.
 */
public class UserUrlConstant {

    /**
     * 用户服务地址
     */
    private static final String USER_SERVICE_URL = "http://user2.apiserver.example";

    /**
     * 首页用户信息
     */
    public static final String INIT_URL = USER_SERVICE_URL+"/index/init" ;

    /**
     * 获取用户信息
     */
    public static final String USER_INFO_URL = USER_SERVICE_URL+"/user/info" ;

    /**
     * 获取验证码
     */
    public static final String GET_MSG_URL = USER_SERVICE_URL+"/send/sms" ;

    /**
     * 注册
     */
    public static final String REGISTER_URL = USER_SERVICE_URL+"/register/index";

    /**
     * 登录
     */
    public static final String LOGIN_URL = USER_SERVICE_URL+"/login/index";

    /**
     * 收货地址
     */
    public static final String ADDRESS_LIST_URL = USER_SERVICE_URL+"/user_address/lists";

    /**
     * 添加收货地址
     */
    public static final String ADD_ADDRESS_URL = USER_SERVICE_URL+"/user_address/add";

    /**
     * 删除收货地址
     */
    public static final String DELETE_ADDRESS_URL = USER_SERVICE_URL+"/user_address/del";

    /**
     * 设置默认收货地址
     */
    public static final String SET_DEFAULT_ADDRESS_URL = USER_SERVICE_URL+"/user_address/setDefault";

    /**
     * 修改手机号
     */
    public static final String CHANGE_PHONE_URL = USER_SERVICE_URL+"/setting/phone";

    /**
     * 修改支付密码
     */
    public static final String CHANGE_PAY_PASS_URL = USER_SERVICE_URL+"/setting/payPwd";

    /**
     * 意见反馈
     */
    public static final String ADD_OPINION_URL = USER_SERVICE_URL+"/setting/suggest";

    /**
     * 我的收藏
     */
    public static final String MY_COLLECT_URL = USER_SERVICE_URL + "/user/mycollect";

    /**
     * 我的视频
     */
    public static final String MY_VIDEO_URL = USER_SERVICE_URL + "/user/my_collect";

    /**
     * 我的足迹
     */
    public static final String MY_FOOT_URL = USER_SERVICE_URL + "/user/myview";

    /**
     * 清空记录
     */
    public static final String CLEAN_FOOT_URL = USER_SERVICE_URL + "/user/cleanView";

    /**
     * 取消收藏
     */
    public static final String MY_CANCEL_COLLECT_URL = USER_SERVICE_URL + "/user/doneCollect";

    /**
     * 金额收支
     */
    public static final String MONEY_LIST_URL = USER_SERVICE_URL + "/user/myMoney";

    /**
     * 积分收支
     */
    public static final String SCORE_LIST_URL = USER_SERVICE_URL + "/user/myIntegral";

    /**
     * 开启直播
     */
    public static final String OPEN_LIVE_URL = USER_SERVICE_URL + "/live_user/openLive";

    /**
     * 直播间状态
     */
    public static final String LIVE_IS_CLOSE_URL = USER_SERVICE_URL + "/live_user/isClose";

    /**
     * 获取直播间信息
     */
    public static final String LIVE_DETAILS_URL = USER_SERVICE_URL + "/live_user/getInfo";

    /**
     * 关闭直播
     */
    public static final String CLOSE_LIVE_URL = USER_SERVICE_URL + "/live_user/closeLive";

    /**
     * 直播列表
     */
    public static final String LIVE_LIST_URL = USER_SERVICE_URL + "/live_user/listsNew";

    /**
     * 粉丝列表
     */
    public static final String FANS_URL = USER_SERVICE_URL + "/myfans/lists";

    /**
     * 获取会员佣金
     */
    public static final String COMMISSION_URL = USER_SERVICE_URL + "/myfans/Commission";

    /**
     * 获取我的订单列表
     */
    public static final String ORDER_LIST_URL = USER_SERVICE_URL + "/order/lists";

    /**
     * 获取订单详情列表
     */
    public static final String ORDER_DETAILS_URL = USER_SERVICE_URL + "/order/info";

    /**
     * 获取退货商品信息
     */
    public static final String ORDER_SHIPPING_URL = USER_SERVICE_URL + "/order/getShipping";

    /**
     * 支付
     */
    public static final String PAY_URL = USER_SERVICE_URL + "/pay/surePay";

    /**
     * 确认收货
     */
    public static final String CONFIRM_ORDER_URL = USER_SERVICE_URL + "/order/confirm";

    /**
     * 修改昵称
     */
    public static final String CHANGE_NAME_URL = USER_SERVICE_URL + "/setting/nickname";

    /**
     * 设置登录密码
     */
    public static final String LOGIN_PASS_URL = USER_SERVICE_URL + "/login/loginPwd";

    /**
     * 设置头像
     */
    public static final String CHANGE_HEAD_URL = USER_SERVICE_URL + "/setting/head";

    /**
     * 领取优惠券
     */
    public static final String GET_COUPON_URL = USER_SERVICE_URL + "/user/getCoupon";

    /**
     * 获取未评论商品
     */
    public static final String WAIT_COMMENT_URL = USER_SERVICE_URL + "/order/getcomment";

    /**
     * 评论商品
     */
    public static final String COMMENT_URL = USER_SERVICE_URL + "/order/comment";

    /**
     * 我的投资
     */
    public static final String MY_INVEST_URL = USER_SERVICE_URL + "/user_invest/lists";

    /**
     * 获取我的抽奖列表
     */
    public static final String PRIZE_LIST_URL = USER_SERVICE_URL + "/my_prize/lists";

    /**
     * 获取中奖纪录详情
     */
    public static final String PRIZE_INFO_URL = USER_SERVICE_URL + "/my_prize/info";

    /**
     * 领取奖励
     */
    public static final String PRIZE_GET_URL = USER_SERVICE_URL + "/my_prize/getPrize";

    /**
     * 确认物流奖励
     */
    public static final String PRIZE_ORDER_GET_URL = USER_SERVICE_URL + "/my_prize/surePrize";


}
