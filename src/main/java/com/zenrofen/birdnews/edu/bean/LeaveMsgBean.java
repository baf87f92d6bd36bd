package com.zenrofen.birdnews.edu.bean;

/**
 * A comment on a course or a book.
 */
public class LeaveMsgBean {
    private String username;
    private String head_img;
    private String content;
    private String add_time;

    public String getUsername() {
        return username;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
