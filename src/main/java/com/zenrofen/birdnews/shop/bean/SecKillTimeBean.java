/*
 * Holds the parsed list of seckill slots, each with its id, start and end time from the reply,
 * plus startOrEnd, the only field written from code.
 */
package com.zenrofen.birdnews.shop.bean;

import java.util.List;

/** Today's seckill slots; times are epoch seconds. */
public class SecKillTimeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Seconds in an int, so compare with System.currentTimeMillis() / 1000, not with
         * milliseconds.
         */
        private int start_time;
        private int end_time;
        /** Set by the screen: 0 not started, 1 running, 2 ended. */
        private int startOrEnd;

        public int getId() {
            return id;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public int getStartOrEnd() {
            return startOrEnd;
        }

        /**
         * The only mutator; the value is not checked against the 0..2 range.
         */
        public void setStartOrEnd(int startOrEnd) {
            this.startOrEnd = startOrEnd;
        }
    }
}
