package com.zenrofen.birdnews.shop.bean;

/** The invest project to confirm before its order is made (title, picture and amount). */
public class InvestOrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends InvestBean {
    }
}
