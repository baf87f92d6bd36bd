/*
 * A read-only investment record; the amount is text as sent, and add_time is a number, unlike the
 * String time in CollectBean.
 */
package com.zenrofen.birdnews.user.bean;

/**
 * 我的投资: a project I invested in (id opens its details)
 */
public class MyInvestBean {
    private int id;
    private String title;
    private String thumb;
    private String money;
    private long add_time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getMoney() {
        return money;
    }

    public long getAdd_time() {
        return add_time;
    }
}
