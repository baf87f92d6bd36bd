/*
 * Holds the parsed reply of the order-confirm calls as read-only fields: one DataBean under data,
 * with the address, the goods lines, the note, the points offer, the freight and the usable
 * coupons, each in its own nested bean. No setters exist, so every value is only what the parser
 * filled in from the reply. A field the reply lacks keeps Java's default: null for objects, lists
 * and the boxed freight, 0 for the int and float fields.
 */
package com.zenrofen.birdnews.shop.bean;

import java.util.List;

/**
 * The order to confirm (/order/getOrder and the activity getOrder calls): the user's address
 * (address null when the user has none), the goods lines, the note, the points offer, the
 * freight and the coupons the user can use.
 */
public class InitOrderBean {
    /**
     * Stays null when the reply has no data object, so getData() must be checked before any nested
     * getter is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AddressInfoBean address_info;
        private List<GoodsListsBean> goods_lists;
        private String buy_note;
        /**
         * This field and the two below are plain ints, so a missing value reads as 0 and cannot be
         * told apart from a real 0 points offer.
         */
        private int max_use_integral;
        private int integral_money;
        private int user_points;
        /**
         * Boxed, so it is null rather than 0 when the reply lacks it; unboxing it into arithmetic
         * would then throw a NullPointerException.
         */
        private Double freight_money;
        private List<CouponListsBean> coupon_lists;

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public List<GoodsListsBean> getGoods_lists() {
            return goods_lists;
        }

        public String getBuy_note() {
            return buy_note;
        }

        public int getMax_use_integral() {
            return max_use_integral;
        }

        public int getIntegral_money() {
            return integral_money;
        }

        public int getUser_points() {
            return user_points;
        }

        public Double getFreight_money() {
            return freight_money;
        }

        public List<CouponListsBean> getCoupon_lists() {
            return coupon_lists;
        }

        public static class AddressInfoBean {
            private int id;
            private String username;
            private String phone;
            private String province_name;
            private String city_name;
            private String area_name;
            private String address;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getAddress() {
                return address;
            }
        }

        /** id is the goods, or the activity item for seckill/flash-sale/group/crazy orders. */
        public static class GoodsListsBean {
            private int id;
            private String goods_name;
            private String original_img;
            private String spec_key_name;
            /**
             * Price and quantity arrive as text, so both must be parsed to numbers before a line
             * total is computed; e.g. "12.50" and "2" give 25.00.
             */
            private String shop_price;
            private String goods_num;

            public int getId() {
                return id;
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

            public String getShop_price() {
                return shop_price;
            }

            public String getGoods_num() {
                return goods_num;
            }
        }

        /** Validity times are epoch seconds. */
        public static class CouponListsBean {
            private int id;
            private String name;
            /**
             * A float, so amounts such as 0.1 are not exact; sums and comparisons against other
             * prices must allow for rounding.
             */
            private float money;
            /**
             * Multiply by 1000 before comparing with System.currentTimeMillis() or building a
             * java.util.Date, which count milliseconds.
             */
            private long use_start_time;
            private long use_end_time;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public float getMoney() {
                return money;
            }

            public long getUse_start_time() {
                return use_start_time;
            }

            public long getUse_end_time() {
                return use_end_time;
            }
        }
    }
}
