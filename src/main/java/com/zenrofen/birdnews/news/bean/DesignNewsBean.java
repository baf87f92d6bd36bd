package com.zenrofen.birdnews.news.bean;

/**
 * 定制资讯: a paid package (/made_news/index, ok_made 0 = not bought yet) or one article of a
 * package (/made_news/lists).
 */
public class DesignNewsBean {
    private int art_id;
    private int ok_made;
    private String title;
    private String desc;
    private String thumb;
    private String money;
    private String publish_time;

    public int getArt_id() {
        return art_id;
    }

    public int getOk_made() {
        return ok_made;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb() {
        return thumb;
    }

    public String getMoney() {
        return money;
    }

    public String getPublish_time() {
        return publish_time;
    }
}
