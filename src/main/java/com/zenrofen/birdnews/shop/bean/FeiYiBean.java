package com.zenrofen.birdnews.shop.bean;

/** An intangible heritage entry; article_id opens its detail page. */
public class FeiYiBean {
    private int article_id;
    private String title;
    private String thumb;
    private String price;

    public int getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }
}
