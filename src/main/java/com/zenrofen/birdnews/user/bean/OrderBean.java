/*
 * A read-only order record with its goods lines nested as OrderGoodsBean, which OrderDetailsBean
 * reuses for its own lines.
 */
package com.zenrofen.birdnews.user.bean;

import java.util.List;

/**
 * A row of 我的订单: the order, its status (as the details screen reads it) and its goods.
 */
public class OrderBean {
    private int order_id;
    private String order_sn;
    /**
     * OrderListAdapter labels 0, 2, 3 and 4 and shows every other value as cancelled; only 3
     * brings up the confirm button.
     */
    private int order_status;
    private String order_amount;
    /**
     * The list row iterates this directly, so it must not be null; an empty list shows 共0件商品.
     */
    private List<OrderGoodsBean> order_goods;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public static class OrderGoodsBean {
        private String original_img;
        private String goods_name;
        private String spec_key_name;
        /**
         * The price is text as sent, while integral and goods_num are ints.
         */
        private String goods_price;
        private int integral;
        /**
         * Summed over an order's lines to give the piece count in the list row.
         */
        private int goods_num;

        public String getOriginal_img() {
            return original_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public int getIntegral() {
            return integral;
        }

        public int getGoods_num() {
            return goods_num;
        }
    }
}
