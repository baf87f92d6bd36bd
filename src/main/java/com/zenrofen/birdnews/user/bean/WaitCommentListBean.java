/*
 * Response holding a list of goods rows, each with a record id, a goods name, an image and a spec
 * text, all exposed only through getters.
 */
package com.zenrofen.birdnews.user.bean;

import java.util.List;

/**
 * The answer of /order/getcomment: the goods of an order still waiting for a comment.
 */
public class WaitCommentListBean {
    private List<DataBean> data;

    /**
     * Returns the stored list itself rather than a copy, so changes to it are seen by every holder
     * of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int rec_id;
        private String goods_name;
        private String original_img;
        private String spec_key_name;

        public int getRec_id() {
            return rec_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }
    }
}
