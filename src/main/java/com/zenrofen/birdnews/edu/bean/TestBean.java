/*
 * Holds one online exam with read-only getters for its id, name, start and end times, answer_time,
 * count_points and the user's points.
 */
package com.zenrofen.birdnews.edu.bean;

/**
 * An online exam; points is the user's score (only in the user's own lists).
 */
public class TestBean {
    private int top_id;
    private String topic_name;
    /**
     * Start and end times are kept as the strings received; nothing here parses or compares them.
     */
    private String start_time;
    private String end_time;
    private int answer_time;
    private int count_points;
    private int points;

    public int getTop_id() {
        return top_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getAnswer_time() {
        return answer_time;
    }

    public int getCount_points() {
        return count_points;
    }

    public int getPoints() {
        return points;
    }
}
