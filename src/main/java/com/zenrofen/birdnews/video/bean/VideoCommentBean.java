package com.zenrofen.birdnews.video.bean;

/** A comment under a video or a course video; add_time in epoch seconds. */
public class VideoCommentBean {
    private String user_name;
    private String head_img;
    private String content;
    private long add_time;

    public String getUser_name() {
        return user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getContent() {
        return content;
    }

    public long getAdd_time() {
        return add_time;
    }
}
