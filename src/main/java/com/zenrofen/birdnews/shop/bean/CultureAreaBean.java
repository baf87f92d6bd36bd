/*
 * Describes one area (city) and its districts. A select flag sits at both levels, and only the
 * area's flag has a setter shown here besides the districts' own, so the screen can mark a city
 * and its districts separately.
 */
package com.zenrofen.birdnews.shop.bean;

import java.util.List;

/** An area (city) with its districts in _child; select is the screen's own mark. */
public class CultureAreaBean {
    private int id;
    private String name;
    /**
     * Set by the screen, not part of the area data it shows.
     */
    private boolean select;
    private List<ChildBean> _child;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ChildBean> get_child() {
        return _child;
    }

    /**
     * One district of the area; its own select flag lets districts be ticked apart from the city.
     */
    public static class ChildBean {
        private int id;
        private String name;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
