package com.zenrofen.birdnews.shop.bean;

/** A goods cell: the hot goods of the shop home, and the fields every goods list shows. */
public class HomeGoodsBean {
    private int goods_id;
    private String goods_name;
    private String original_img;
    private String shop_price;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getShop_price() {
        return shop_price;
    }
}
