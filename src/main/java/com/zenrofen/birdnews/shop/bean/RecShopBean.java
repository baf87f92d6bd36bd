package com.zenrofen.birdnews.shop.bean;

/** A recommended special: its picture, title and the ad link utils.AdUtils opens. */
public class RecShopBean {
    private String ad_code;
    private String ad_link;
    private String title;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getTitle() {
        return title;
    }
}
