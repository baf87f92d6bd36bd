/*
 * Wraps the tab list of the news section's top navigation. Each DataBean gives a tab's name and
 * its nav_url.
 */
package com.zenrofen.birdnews.news.bean;

import java.util.List;

/**
 * 资讯顶部导航 (/nav_top/index): the tabs of the news section.
 */
public class NewsTabBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tab: the text to show and the nav_url that goes with it.
     */
    public static class DataBean {
        private String nav_name;
        private String nav_url;

        public String getNav_name() {
            return nav_name;
        }

        public String getNav_url() {
            return nav_url;
        }
    }
}
