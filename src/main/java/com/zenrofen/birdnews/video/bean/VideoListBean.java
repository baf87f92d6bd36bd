package com.zenrofen.birdnews.video.bean;

/**
 * A video in a list (category grid, my videos, collected videos). type 1 is a series, opened on
 * its catalog; any other type plays at once.
 */
public class VideoListBean {
    private int movie_id;
    private int type;
    private String movie_name;
    private String thumb;
    private int page_view;

    public int getMovie_id() {
        return movie_id;
    }

    public int getType() {
        return type;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getPage_view() {
        return page_view;
    }
}
