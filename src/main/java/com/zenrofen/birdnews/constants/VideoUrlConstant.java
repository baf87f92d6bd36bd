/*
 * Holds the video service endpoints, each a private host string plus a path. They serve the
 * navigation, home, story and on-demand pages, catalogues and lists, search, likes, comments,
 * sharing, ordering and the user's own videos.
 */
package com.zenrofen.birdnews.constants;

/**
 * The /order/submit and /order/pay paths match those in the news and education classes, so the
 * host is what tells them apart. The /user/my_collect path used by MY_COLLECT_VIDEO_URL also
 * appears in the user class, with another host. Both this class and the user class declare
 * MY_VIDEO_URL, so where both are in scope only the class name picks one.
 */
public class VideoUrlConstant {

    /**
     * 视频服务地址
     */
    private static final String VIDEO_SERVICE_URL = "http://video2.apiserver.example";

    /**
     * 视频导航地址
     */
    public static final String TOP_VIDEO_URL = VIDEO_SERVICE_URL+"/nav_top/index" ;

    /**
     * 视频首页
     */
    public static final String VIDEO_INDEX_URL = VIDEO_SERVICE_URL+"/movie/index" ;

    /**
     * 视频故事首页
     */
    public static final String VIDEO_STORY_URL = VIDEO_SERVICE_URL+"/movie/story" ;

    /**
     * 视频点播首页
     */
    public static final String VIDEO_SINGLE_URL = VIDEO_SERVICE_URL+"/movie/demand" ;

    /**
     * 点播点赞播放
     */
    public static final String COLLECT_VIDEO_URL = VIDEO_SERVICE_URL+"/movie/collect" ;

    /**
     * 视频分享页
     */
    public static final String TO_SHARE_URL = VIDEO_SERVICE_URL+"/movie/share" ;

    /**
     * 视频购买
     */
    public static final String VIDEO_ORDER_URL = VIDEO_SERVICE_URL+"/order/submit" ;

    /**
     * 立即购买
     */
    public static final String CREATE_VIDEO_ORDER_URL = VIDEO_SERVICE_URL+"/order/pay" ;

    /**
     * 搜索视频
     */
    public static final String VIDEO_SEARCH_URL = VIDEO_SERVICE_URL+"/movie/search" ;

    /**
     * 我的点赞视频
     */
    public static final String MY_COLLECT_VIDEO_URL = VIDEO_SERVICE_URL+"/user/my_collect" ;

    /**
     * 我的视频
     */
    public static final String MY_VIDEO_URL = VIDEO_SERVICE_URL+"/user/my_movie" ;

    /**
     * 点播目录
     */
    public static final String CATALOG_VIDEO_URL = VIDEO_SERVICE_URL+"/movie/catalog" ;

    /**
     * 直接点赞
     */
    public static final String PRAISE_URL = VIDEO_SERVICE_URL+"/praise/done" ;

    /**
     * 评论初评
     */
    public static final String COMMENT_VIDEO_URL = VIDEO_SERVICE_URL+"/comment/submit" ;

    /**
     * 评论列表
     */
    public static final String COMMENT_LIST_VIDEO_URL = VIDEO_SERVICE_URL+"/comment/lists" ;

    /**
     * 获取视频列表
     */
    public static final String VIDEO_LIST_URL = VIDEO_SERVICE_URL+"/movie/lists" ;


}
