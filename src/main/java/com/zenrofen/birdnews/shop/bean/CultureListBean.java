package com.zenrofen.birdnews.shop.bean;

import java.util.List;

/**
 * Culture categories. code "0" news page, "1" catering, "2" relics, "3" intangible heritage,
 * "4" expo, "5" institutions; is_search 1 when the category takes the area/price filter.
 */
public class CultureListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;
        private int is_search;
        private boolean select;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getIs_search() {
            return is_search;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
