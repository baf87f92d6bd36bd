/*
 * Holds one study video with read-only getters for its id, name, thumbnail and page_view; nothing
 * here converts or checks the values.
 */
package com.zenrofen.birdnews.edu.bean;

/**
 * A study video in a list.
 */
public class StudyVideoBean {
    private int study_id;
    private String video_name;
    private String thumb;
    private int page_view;

    public int getStudy_id() {
        return study_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getPage_view() {
        return page_view;
    }
}
