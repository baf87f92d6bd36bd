/*
 * A read-only course record holding an id, name, cover and introduction, filled from outside since
 * it has only getters.
 */
package com.zenrofen.birdnews.user.bean;

/**
 * 我的课程
 */
public class MyCourseBean {
    private int lesson_id;
    private String lesson_name;
    private String thumb;
    private String introduce;

    public int getLesson_id() {
        return lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getIntroduce() {
        return introduce;
    }
}
