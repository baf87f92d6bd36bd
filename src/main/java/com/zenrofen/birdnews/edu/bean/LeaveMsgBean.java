package com.zenrofen.birdnews.edu.bean;

/**
 * A comment on a course or a book; the same JSON as video.bean.VideoCommentBean, which reads the
 * course videos' comments of the same endpoint (add_time in epoch seconds).
 */
public class LeaveMsgBean {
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
