/*
 * Holds one article row of the news list. NewsRecyclerAdapter shows its text and thumbnail and
 * builds the detail address from art_id and type.
 */
package com.zenrofen.birdnews.news.bean;

/**
 * 资讯列表的一条 (/article/lists.html). type 6 is a picture set, any other type an article.
 */
public class NewsBean {
    private int art_id;
    private int type;
    private String title;
    private String thumb;
    private String source;
    private String publish_time;

    public int getArt_id() {
        return art_id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSource() {
        return source;
    }

    public String getPublish_time() {
        return publish_time;
    }
}
