package com.zenrofen.birdnews.video.bean;

import java.util.List;

/** The tabs of the video section (whole reply of /nav_top/index). */
public class VideoTabBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int nav_id;
        private String nav_name;

        public int getNav_id() {
            return nav_id;
        }

        public String getNav_name() {
            return nav_name;
        }
    }
}
