package com.zenrofen.birdnews.shop.bean;

/** An invest project; is_buy is 1 when this user already invested in it. */
public class InvestBean {
    private int id;
    private int is_buy;
    private String title;
    private String original_img;
    private String money;

    public int getId() {
        return id;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getMoney() {
        return money;
    }
}
