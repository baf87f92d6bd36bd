package com.zenrofen.birdnews.shop.bean;

/**
 * A goods cell of the seckill/flash-sale/group lists (id = the activity item, spree_price its
 * price, sale_ratio the percentage sold, 0-100) and of the catering list (goods_id).
 */
public class GoodsBean extends HomeGoodsBean {
    private int id;
    private String spree_price;
    private int sale_ratio;

    public int getId() {
        return id;
    }

    public String getSpree_price() {
        return spree_price;
    }

    public int getSale_ratio() {
        return sale_ratio;
    }
}
