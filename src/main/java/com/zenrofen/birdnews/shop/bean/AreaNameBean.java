package com.zenrofen.birdnews.shop.bean;

/** An area name of the filter screen and whether the user ticked it. */
public class AreaNameBean {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
