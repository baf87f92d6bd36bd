/*
 * A mutable record with a setter for each field, so rows taken from different lists can be mapped
 * into one shape.
 */
package com.zenrofen.birdnews.user.bean;

/**
 * One collected item of any kind (news, course, goods, video), filled by hand from each list.
 */
public class CollectBean {
    private int id;
    private String title;
    private String desc;
    private String thumb;
    /**
     * Shown as-is by UserCollectListAdapter, so it must already be formatted.
     */
    private String time;
    /**
     * The collect row shows neither type nor id; both stay on the bean for other readers.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
