/*
 * Describes one timed network request as a slow_request row: the three-argument constructor
 * records URL, elapsed time and outcome along with the current time, and the setters let the DAO
 * rebuild rows it reads back.
 */
package com.gartera.chiease.sqlite;

public class SlowRequest {
    private int id;
    private String url;
    private long elapseTime;
    private long timestamp;
    private int success;
    //0未处理1已处理
    private int state = 0;



    public SlowRequest() {
    }

    public SlowRequest(String url, long elapseTime, boolean success) {
        this.url = url;
        this.elapseTime = elapseTime;
        // Stored as an int, 1 for success and 0 otherwise, which the DAO binds directly as a
        // number.
        this.success = success ? 1 : 0;
        // Wall-clock milliseconds at the moment the object is built.
        this.timestamp = System.currentTimeMillis();
    }

    public long getElapseTime() {
        return elapseTime;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public int getSuccess() {
        return success;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setElapseTime(long elapseTime) {
        this.elapseTime = elapseTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
