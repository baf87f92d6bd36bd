/*
 * Wraps the parsed list of category tabs under data; each entry gives an id and a display name,
 * and data stays null when the reply lacks it.
 */
package com.zenrofen.birdnews.shop.bean;

import java.util.List;

/** The catering categories shown as tabs. */
public class SchoolTabBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
