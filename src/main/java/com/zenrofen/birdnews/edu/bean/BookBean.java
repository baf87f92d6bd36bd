/*
 * Holds one textbook entry (id, name, cover picture, introduction and page_view) through read-only
 * getters; BookDetailsBean.DataBean extends it, so a book's details carry these same fields.
 */
package com.zenrofen.birdnews.edu.bean;

/**
 * A design textbook in a list.
 */
public class BookBean {
    private int book_id;
    private String book_name;
    private String thumb;
    private String introduce;
    private int page_view;

    public int getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getPage_view() {
        return page_view;
    }
}
