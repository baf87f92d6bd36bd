package com.zenrofen.birdnews.user.bean;

/**
 * 积分/余额明细的一条: what changed it, when (epoch s), and the signed amount
 */
public class ScoreBean {
    private String title;
    private long time;
    private String change;

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getChange() {
        return change;
    }
}
