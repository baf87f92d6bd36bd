package com.zenrofen.birdnews.video.bean;

/** An ad in the sideways strip of the video home page; ad_link is the JSON that utils.AdUtils follows. */
public class AdListHomeBean {
    private String img_url;
    private String advstext;
    private String ad_link;

    public String getImg_url() {
        return img_url;
    }

    public String getAdvstext() {
        return advstext;
    }

    public String getAd_link() {
        return ad_link;
    }
}
