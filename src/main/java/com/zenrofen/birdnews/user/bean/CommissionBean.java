/*
 * A read-only commission entry holding a title, the amount as text and a numeric time.
 */
package com.zenrofen.birdnews.user.bean;

/**
 * 佣金明细的一条
 */
public class CommissionBean {
    private String title;
    private String money;
    private long time;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public long getTime() {
        return time;
    }
}
