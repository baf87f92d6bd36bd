package com.zenrofen.birdnews.edu.bean;

/**
 * Where an ad points: a banner's ad_link is a JSON string of this shape.
 */
public class AdBean {
    private String module;
    private String page;
    private String id;

    public String getModule() {
        return module;
    }

    public String getPage() {
        return page;
    }

    public String getId() {
        return id;
    }
}
