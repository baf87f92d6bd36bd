/*
 * Gson target for a whole order response; only data's title, ad_img and money are mapped, and
 * money stays the string the server sends. Getters only, and a missing key leaves its field null.
 */
package com.zenrofen.birdnews.main;

/**
 * The whole /order/submit response: what is about to be bought.
 */
public class OrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String ad_img;
        private String money;

        public String getTitle() {
            return title;
        }

        public String getAd_img() {
            return ad_img;
        }

        public String getMoney() {
            return money;
        }
    }
}
