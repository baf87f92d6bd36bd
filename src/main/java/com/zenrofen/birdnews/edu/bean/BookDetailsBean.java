/*
 * Wraps a book's details response: data holds the list fields inherited from BookBean plus the
 * chapter list.
 */
package com.zenrofen.birdnews.edu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The whole /made_edu/catalog response.
 */
public class BookDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The book's list fields, and its chapters. */
    public static class DataBean extends BookBean {
        private List<ChapterListBean> chapter_list;

        public List<ChapterListBean> getChapter_list() {
            return chapter_list;
        }

        /**
         * Serializable because BookCatalogFragment receives the chapter list through
         * getSerializable on its arguments.
         */
        public static class ChapterListBean implements Serializable {
            private String chapter_name;

            public String getChapter_name() {
                return chapter_name;
            }
        }
    }
}
