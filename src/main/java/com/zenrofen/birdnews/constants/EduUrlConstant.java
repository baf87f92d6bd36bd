/*
 * Defines the endpoint addresses for the education service: one public host string, plus one
 * address per action built by appending a path to that host. The paths group by area: lessons,
 * orders and payment, comments, textbook reading and catalogues, study videos with their tests,
 * and the user's own collections, lessons, books, videos and exams. Callers take a whole address
 * from here and send their request to it.
 */
package com.zenrofen.birdnews.constants;

/**
 * The host and every path are string literals, so each sum, such as EDU_SERVICE_URL plus
 * /lesson/info, is a constant expression. It is folded at compile time and inlined where used, so
 * changing the host means rebuilding the callers too. LEAVE_MSG_URL and CONFIRM_COURSE_COMMENT_URL
 * both end in /lesson/word and so name the same address, yet each holds its own literal, and
 * editing one leaves the other unchanged. The /order/submit and /order/pay paths also appear in
 * the news and video classes, and only the host tells them apart.
 */
public class EduUrlConstant {

    /**
     * 教育版块服务地址
     */
    public static final String EDU_SERVICE_URL = "http://edu2.apiserver.example";

    /**
     * 教育入口导航
     */
    public static final String TAB_EDU_URL =EDU_SERVICE_URL+"/index/nav_top";

    /**
     * 推荐机构
     */
    public static final String REC_EDU_URL =EDU_SERVICE_URL+"/index/lists";

    /**
     * 课程
     */
    public static final String FINE_COURSE_URL =EDU_SERVICE_URL+"/lesson/index";

    /**
     * 课程 列表
     */
    public static final String FINE_COURSE_LIST_URL =EDU_SERVICE_URL+"/lesson/lists";


    /**
     * 课程 点赞
     */
    public static final String COLLECT_COURSE_URL =EDU_SERVICE_URL+"/lesson/collect";


    /**
     * 精品课程 详情
     */
    public static final String FINE_COURSE_INFO_URL =EDU_SERVICE_URL+"/lesson/info";

    /**
     * 精品课程 加入订单
     */
    public static final String COURSE_ORDER_URL =EDU_SERVICE_URL+"/order/submit";

    /**
     * 精品课程 支付
     */
    public static final String CREATE_COURSE_ORDER_URL =EDU_SERVICE_URL+"/order/pay";

    /**
     * 精品课程 评论
     */
    public static final String LEAVE_MSG_URL =EDU_SERVICE_URL+"/lesson/word";

    /**
     * 精品课程 评论列表
     */
    public static final String LEAVE_MSG_LIST_URL =EDU_SERVICE_URL+"/lesson/leave_msg";

    /**
     * 确认初评
     */
    public static final String CONFIRM_COURSE_COMMENT_URL =EDU_SERVICE_URL+"/lesson/word";

    /**
     * 搜索
     */
    public static final String SEARCH_EDU_URL = EDU_SERVICE_URL+"/lesson/search";

    /**
     * 教材 列表
     */
    public static final String READ_LIST_URL = EDU_SERVICE_URL+"/made_edu/read";

    /**
     * 教材 评论
     */
    public static final String BOOK_COMMENT_URL = EDU_SERVICE_URL+"/made_edu/leave_msg";

    /**
     * 直接提交点评
     */
    public static final String CONFIRM_COMMENT_URL = EDU_SERVICE_URL+"/made_edu/word";

    /**
     * 教材 目录
     */
    public static final String BOOK_DETAILS_URL = EDU_SERVICE_URL+"/made_edu/catalog";

    /**
     * 精品课程 视频播放
     */
    public static final String COURSE_VIDEO_URL = EDU_SERVICE_URL+"/lesson/play";


    /**
     * 我的教育 收藏列表
     */
    public static final String EDU_COLLECT_URL = EDU_SERVICE_URL+"/user/mycollect";

    /**
     * 学习视频
     */
    public static final String STUDY_VIDEO_URL =EDU_SERVICE_URL+"/study/lists";


    /**
     * 学习视频 播放数据
     */
    public static final String STUDY_VIDEO_DATA_URL =EDU_SERVICE_URL+"/study/play";

    /**
     * 学习视频 获取评论列表
     */
    public static final String STUDY_VIDEO_COMMENT_URL =EDU_SERVICE_URL+"/study/leave_msg";


    /**
     * 学习视频 确认初评
     */
    public static final String CONFIRM_STUDY_VIDEO_COMMENT_URL =EDU_SERVICE_URL+"/study/word";


    /**
     * 学习视频 测试题
     */
    public static final String STUDY_TEST_URL =EDU_SERVICE_URL+"/study/ques_list";


    /**
     * 我的课程
     */
    public static final String MY_COURSE_URL =EDU_SERVICE_URL+"/user/my_lesson";

    /**
     * 我的教材
     */
    public static final String MY_BOOK_URL =EDU_SERVICE_URL+"/user/read";

    /**
     * 我的学习视频
     */
    public static final String MY_STUDY_VIDEO_URL =EDU_SERVICE_URL+"/user/study";

    /**
     * 我的考试(教育)
     */
    public static final String MY_TEST_URL =EDU_SERVICE_URL+"/user/my_exam";


    /**
     * 课程测试题目
     */
    public static final String TEST_LIST_URL =EDU_SERVICE_URL+"/edu_exam/ques_list";

}
