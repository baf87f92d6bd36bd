/*
 * Holds one course as listed; CourseListAdapter reads it, and CourseDetailsBean.DataBean and
 * SearchEduBean extend it.
 */
package com.zenrofen.birdnews.edu.bean;

/**
 * A course in a list (course lists, groups, search results).
 */
public class FineListBean {
    private int lesson_id;
    private String lesson_name;
    private String thumb;
    /**
     * Kept as text: CourseListAdapter treats a leading "0" as free and otherwise prefixes ¥.
     */
    private String money;
    private int page_view;

    public int getLesson_id() {
        return lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getMoney() {
        return money;
    }

    public int getPage_view() {
        return page_view;
    }
}
