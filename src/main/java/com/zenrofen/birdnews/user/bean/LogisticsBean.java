package com.zenrofen.birdnews.user.bean;

/**
 * One step of a shipment: when, and what happened.
 */
public class LogisticsBean {
    private String time;
    private String status;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
