/*
 * Its id, title and thumbnail text are read-only through getters, so only the parser fills them.
 */
package com.zenrofen.birdnews.shop.bean;

/** A recommended institution. */
public class RecMechanismBean {
    private int id;
    private String title;
    private String thumb;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }
}
