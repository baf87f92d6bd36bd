package com.zenrofen.birdnews.edu.bean;

import java.util.List;

/**
 * A group of courses (e.g. free or paid ones) with its title.
 */
public class FineCourseBean {
    private String name;
    private int is_free;
    private List<FineListBean> list;

    public String getName() {
        return name;
    }

    public int getIs_free() {
        return is_free;
    }

    public List<FineListBean> getList() {
        return list;
    }
}
