/*
 * Wraps the prize details answer in a data field. It holds the same prize fields as PrizeBean
 * except id, plus a list of shipment steps and the delivery address. Every nested type offers only
 * getters.
 */
package com.zenrofen.birdnews.user.bean;

import java.util.List;

/**
 * The answer of /my_prize/info: the prize, its shipment steps and the address it goes to (id 0
 * when none was chosen).
 */
public class PrizeInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private long get_time;
        private long end_time;
        private int prize_type;
        private String prize_name;
        private int is_real;
        /**
         * Postage as text, like shipping_price in PrizeBean.
         */
        private String shipping_price;
        /**
         * Each step is a time and a status, both text, like LogisticsBean; unlike LogisticsBean,
         * it has no setters.
         */
        private List<sendListBean> send_lists;
        /**
         * The address carries names for province, city and area, but unlike AddressBean it has no
         * region codes and no default flag.
         */
        private AddressInfoBean address_info;

        public int getStatus() {
            return status;
        }

        public long getGet_time() {
            return get_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getPrize_type() {
            return prize_type;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public int getIs_real() {
            return is_real;
        }

        public String getShipping_price() {
            return shipping_price;
        }

        public List<sendListBean> getSend_lists() {
            return send_lists;
        }

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        /**
         * The class name is lowercase and is used as-is as the element type of send_lists.
         */
        public static class sendListBean {
            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public String getStatus() {
                return status;
            }
        }

        public static class AddressInfoBean {
            private int id;
            private String phone;
            private String username;
            private String province_name;
            private String city_name;
            private String area_name;
            private String address;

            public int getId() {
                return id;
            }

            public String getPhone() {
                return phone;
            }

            public String getUsername() {
                return username;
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
    }
}
