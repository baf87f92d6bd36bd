/*
 * Lists the news service endpoints, each formed by adding a path to a private host string, plus a
 * separate H5 page base on another host that is not derived from it. They cover the top
 * navigation, article lists and search, collections, custom news with its order and publishing
 * steps, and the start-up advert.
 */
package com.zenrofen.birdnews.constants;

/**
 * WEB_NEWS_URL ends in an open nav_code= query, so the caller must append the code; for code 5 the
 * result is the host, then /index.html?nav_code=5. The host stays private, so other classes reach
 * it only through these sums.
 */
public class NewsUrlConstant {

    /**
     * 新闻服务地址
     */
    private static final String NEWS_SERVICE_URL = "http://news2.apiserver.example";
    /**
     * 新闻h5地址
     */
    public static final String NEWS_H5_URL = "http://img2.apiserver.example/web/news";

    /**
     * 获取新闻顶部导航
     */
    public static final String TAB_NEWS_URL = NEWS_SERVICE_URL+"/nav_top/index" ;

    /**
     * 获取新闻列表
     */
    public static final String NEWS_LIST_URL = NEWS_SERVICE_URL+"/article/lists.html" ;

    /**
     * 获取网络新闻列表
     */
    public static final String WEB_NEWS_URL = NEWS_SERVICE_URL+"/index.html?nav_code=" ;

    /**
     * 新闻收藏
     */
    public static final String NEWS_COLLECT_URL = NEWS_SERVICE_URL+"/user/mycollect" ;

    /**
     * 新闻取消收藏
     */
    public static final String NEWS_CANCEL_COLLECT_URL = NEWS_SERVICE_URL+"/article/praise" ;

    /**
     * 我的新闻
     */
    public static final String MY_NEWS_URL = NEWS_SERVICE_URL+"/user/my_made_news";

    /**
     * 定制新闻
     */
    public static final String DESIGN_NEWS_URL = NEWS_SERVICE_URL+"/made_news/index";

    /**
     * 定制新闻确认支付
     */
    public static final String DESIGN_NEWS_PAY_URL = NEWS_SERVICE_URL+"/order/submit";

    /**
     * 定制新闻购买
     */
    public static final String DESIGN_NEWS_ORDER_URL = NEWS_SERVICE_URL+"/order/pay";

    /**
     * 定制新闻作者发布弹窗
     */
    public static final String PUBLISH_INFO_URL = NEWS_SERVICE_URL+"/publish/getinfo";

    /**
     * 定制新闻作者发布
     */
    public static final String PUBLISH_NEWS_URL = NEWS_SERVICE_URL+"/publish/news";

    /**
     * 定制新闻列表
     */
    public static final String DESIGN_NEWS_LIST_URL = NEWS_SERVICE_URL+"/made_news/lists";

    /**
     * 搜索新闻列表
     */
    public static final String SEARCH_NEWS_URL = NEWS_SERVICE_URL+"/article/search" ;

    /**
     * 首页广告页
     */
    public static final String AD_HOME_URL = NEWS_SERVICE_URL+"/index/startAdv";


}
