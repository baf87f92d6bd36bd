/*
 * Wraps a course's details response: data extends FineListBean, so it carries a course's list
 * fields plus introduction, is_collect, study_status and the chapters.
 */
package com.zenrofen.birdnews.edu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The whole /lesson/info response.
 */
public class CourseDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The course's list fields, and what its details page shows. */
    public static class DataBean extends FineListBean {
        private String introduce;
        private int is_collect;
        private int study_status;
        /**
         * Entries of this list are what CourseCatalogListAdapter shows, one row per chapter_name.
         */
        private List<ChapterListBean> chapter_list;

        public String getIntroduce() {
            return introduce;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public int getStudy_status() {
            return study_status;
        }

        public List<ChapterListBean> getChapter_list() {
            return chapter_list;
        }

        /**
         * Serializable so a chapter list can be put into a Bundle, as BookCatalogFragment does for
         * the book's own chapter type.
         */
        public static class ChapterListBean implements Serializable {
            private int chapter_id;
            private String chapter_name;

            public int getChapter_id() {
                return chapter_id;
            }

            public String getChapter_name() {
                return chapter_name;
            }
        }
    }
}
