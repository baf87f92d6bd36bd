package com.zenrofen.birdnews.shop.bean;

import java.util.List;

/**
 * The shop home (/index): banners, the newest activity, coupons to claim, the crazy-night entry,
 * articles and the centre picture. Every list is present, empty when there is nothing.
 */
public class ShopHomeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerListsBean> banner_lists;
        private List<BannerListsBean> newest;
        private List<CouponListsBean> coupon_lists;
        private List<cryNight> cry_night;
        private List<ArticleListsBean> article_lists;
        private List<BannerListsBean> center;

        public List<BannerListsBean> getBanner_lists() {
            return banner_lists;
        }

        public List<BannerListsBean> getNewest() {
            return newest;
        }

        public List<CouponListsBean> getCoupon_lists() {
            return coupon_lists;
        }

        public List<cryNight> getCry_night() {
            return cry_night;
        }

        public List<ArticleListsBean> getArticle_lists() {
            return article_lists;
        }

        public List<BannerListsBean> getCenter() {
            return center;
        }

        /**
         * A picture and the JSON text utils.AdUtils reads ("" opens nothing): the banners, the
         * newest activity and the centre picture (which has no link).
         */
        public static class BannerListsBean {
            private String ad_code;
            private String ad_link;

            public String getAd_code() {
                return ad_code;
            }

            public String getAd_link() {
                return ad_link;
            }
        }

        public static class CouponListsBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /** Times are epoch seconds. */
        public static class cryNight {
            private String ad_code;
            private int start_time;
            private int end_time;

            public String getAd_code() {
                return ad_code;
            }

            public int getStart_time() {
                return start_time;
            }

            public int getEnd_time() {
                return end_time;
            }
        }

        /** show_type 1..5 picks the row layout; thumb holds the pictures it shows. */
        public static class ArticleListsBean {
            private int article_id;
            private String title;
            private String description;
            private List<String> thumb;
            private int show_type;

            public int getArticle_id() {
                return article_id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public List<String> getThumb() {
                return thumb;
            }

            public int getShow_type() {
                return show_type;
            }
        }
    }
}
