package com.zenrofen.birdnews.shop.bean;

/** A crazy-night item: its activity price, the shop price and how many liked it. */
public class CrazyGoodsBean {
    private int id;
    private String goods_name;
    private String original_img;
    private String crazy_price;
    private String shop_price;
    private int like_num;

    public int getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getCrazy_price() {
        return crazy_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public int getLike_num() {
        return like_num;
    }
}
