package com.zenrofen.birdnews.video.bean;

/** A video on the video home page, with the text its share carries. */
public class HomeVideoListBean extends VideoListBean {
    private String movie_desc;

    public String getMovie_desc() {
        return movie_desc;
    }
}
