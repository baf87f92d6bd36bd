/*
 * A read-only news record keyed by art_id, with a title, thumbnail and description.
 */
package com.zenrofen.birdnews.user.bean;

/**
 * 我的定制资讯
 */
public class MyNewsBean {
    private int art_id;
    private String title;
    private String thumb;
    private String desc;

    public int getArt_id() {
        return art_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDesc() {
        return desc;
    }
}
