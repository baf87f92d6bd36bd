/*
 * A read-only prize record: its type, name and flags, its postage as text, and both times as long
 * numbers.
 */
package com.zenrofen.birdnews.user.bean;

/**
 * A prize the user won: which activity, what, when (epoch s), until when, and its postage.
 */
public class PrizeBean {
    private int id;
    private long get_time;
    private long end_time;
    private int prize_type;
    private String prize_name;
    /**
     * A numeric flag, not a boolean; this class does not name its values, nor those of status.
     */
    private int is_real;
    private int status;
    private String shipping_price;

    public int getId() {
        return id;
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

    public int getStatus() {
        return status;
    }

    public String getShipping_price() {
        return shipping_price;
    }
}
