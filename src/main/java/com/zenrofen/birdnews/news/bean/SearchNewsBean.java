/*
 * One search hit: the id, title and publish time that SearchNewsAdapter shows.
 */
package com.zenrofen.birdnews.news.bean;

/**
 * 搜索到的资讯 (/article/search).
 */
public class SearchNewsBean {
    private int art_id;
    private String title;
    private String publish_time;

    public int getArt_id() {
        return art_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublish_time() {
        return publish_time;
    }
}
