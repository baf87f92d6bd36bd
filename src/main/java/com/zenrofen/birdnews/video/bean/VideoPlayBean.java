/*
 * Gson maps the player reply onto these private fields by key; a key the reply lacks leaves its
 * object null and its number 0.
 */
package com.zenrofen.birdnews.video.bean;

import java.util.List;

/**
 * What a player screen shows (whole reply of the video /movie/demand and of the course players):
 * names, counts, this user's marks, whether it may play (is_play 0: must be bought for money),
 * where to play from, and the related videos.
 */
public class VideoPlayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String movie_name;
        private String movie_desc;
        private int page_view;
        private int is_collent;
        private int praise_num;
        private int is_praise;
        private int is_play;
        /**
         * Kept as a decimal string, the form PriceUtils takes, so amounts can be worked out
         * exactly without going through float.
         */
        private String money;
        private PlayInfoBean play_info;
        /**
         * Related entries, in the order of the reply; null when the reply lacks about_list.
         */
        private List<AboutListBean> about_list;
        /**
         * chapter_name, video_name and description sit beside movie_name and movie_desc, so one
         * type holds both kinds of player reply.
         */
        private String chapter_name;
        private String video_name;
        private String description;

        public String getMovie_name() {
            return movie_name;
        }

        public String getMovie_desc() {
            return movie_desc;
        }

        public int getPage_view() {
            return page_view;
        }

        public int getIs_collent() {
            return is_collent;
        }

        public int getPraise_num() {
            return praise_num;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public int getIs_play() {
            return is_play;
        }

        public String getMoney() {
            return money;
        }

        public PlayInfoBean getPlay_info() {
            return play_info;
        }

        public List<AboutListBean> getAbout_list() {
            return about_list;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public String getVideo_name() {
            return video_name;
        }

        public String getDescription() {
            return description;
        }

        public static class PlayInfoBean {
            private String cover_url;
            private String path;

            public String getCover_url() {
                return cover_url;
            }

            public String getPath() {
                return path;
            }
        }

        /**
         * A related item; movie_id and study_id are kept side by side, and each is 0 when the
         * reply lacks it.
         */
        public static class AboutListBean {
            private int movie_id;
            private String thumb;
            private String movie_name;
            private int study_id;

            public int getMovie_id() {
                return movie_id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getMovie_name() {
                return movie_name;
            }

            public int getStudy_id() {
                return study_id;
            }
        }
    }
}
