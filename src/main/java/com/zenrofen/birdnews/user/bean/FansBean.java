package com.zenrofen.birdnews.user.bean;

/**
 * 我的伙伴: a user who registered with my referral code
 */
public class FansBean {
    private String username;
    private String head_img;
    private long add_time;

    public String getUsername() {
        return username;
    }

    public String getHead_img() {
        return head_img;
    }

    public long getAdd_time() {
        return add_time;
    }
}
