/*
 * A cart row record whose count and selection can change on the device, while every other field
 * stays read-only.
 */
package com.zenrofen.birdnews.user.bean;

/**
 * A cart row: the goods, its spec (key, key_name), unit price and count. selected is kept only on
 * the device.
 */
public class CartBean {
    private int id;
    private int goods_id;
    private String goods_name;
    private String original_img;
    private String integral_info;
    private String key_name;
    /**
     * The price is kept as text, so a total has to parse it before multiplying by goods_num.
     */
    private String shop_price;
    private int goods_num;
    private String key;
    /**
     * Starts as false, the default for a boolean field, until setSelected is called.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getIntegral_info() {
        return integral_info;
    }

    public String getKey_name() {
        return key_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    /**
     * Changes the count in memory only; nothing in this class sends it anywhere.
     */
    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getKey() {
        return key;
    }
}
