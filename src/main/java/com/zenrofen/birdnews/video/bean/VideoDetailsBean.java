/*
 * Gson fills the private fields by key; a key missing from the reply leaves its object null and
 * its number 0.
 */
package com.zenrofen.birdnews.video.bean;

import java.io.Serializable;
import java.util.List;

/** A series with its episodes (whole reply of /movie/catalog). */
public class VideoDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String thumb;
        private String movie_name;
        private int is_free;
        private int page_view;
        private String movie_desc;
        /**
         * Null when the reply has no catalog_list key, so readers must check it before iterating.
         */
        private List<CatalogListBean> catalog_list;

        public String getThumb() {
            return thumb;
        }

        public String getMovie_name() {
            return movie_name;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getPage_view() {
            return page_view;
        }

        public String getMovie_desc() {
            return movie_desc;
        }

        public List<CatalogListBean> getCatalog_list() {
            return catalog_list;
        }

        /** An episode; it plays as a video of its own. */
        public static class CatalogListBean implements Serializable {
            /**
             * Serializable lets an episode, or a list of them, travel in an Intent or Bundle
             * extra; its fields are an int and a String, so it serializes as it is.
             */
            private int movie_id;
            private String movie_name;

            public int getMovie_id() {
                return movie_id;
            }

            public String getMovie_name() {
                return movie_name;
            }
        }
    }
}
