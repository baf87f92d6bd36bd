/*
 * Wraps the order details answer in a data field that holds one order, its goods lines in the
 * list's own line type, and its action buttons; every field has only a getter.
 */
package com.zenrofen.birdnews.user.bean;

import java.util.List;

/**
 * The answer of /order/info: one order with its goods and the actions (btn) it allows now.
 */
public class OrderDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int order_id;
        private String order_sn;
        private int order_status;
        private String consignee;
        private String mobile;
        private String address;
        /**
         * Both amounts and the shipping price are text as sent; total_amount and order_amount are
         * separate values, and neither is derived from the other here.
         */
        private String total_amount;
        private String order_amount;
        private int integral;
        private int give_integral;
        /**
         * Text here, while PrizeBean and FansBean carry their times as long numbers.
         */
        private String add_time;
        private String transaction_id;
        private String shipping_price;
        private String invoice_no;
        /**
         * Declared as GoodsListsBean, a subclass that adds nothing, so a line here reads exactly
         * like a line of OrderBean.
         */
        private List<GoodsListsBean> goods_lists;
        private List<BtnBean> btn;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public int getIntegral() {
            return integral;
        }

        public int getGive_integral() {
            return give_integral;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getShipping_price() {
            return shipping_price;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public List<GoodsListsBean> getGoods_lists() {
            return goods_lists;
        }

        public List<BtnBean> getBtn() {
            return btn;
        }

        /** An order line: the same fields as a line of the order list. */
        public static class GoodsListsBean extends OrderBean.OrderGoodsBean {
        }

        /**
         * Pairs a display name with a code, both text and both read-only.
         */
        public static class BtnBean {
            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
