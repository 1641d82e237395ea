/*
 * Holds one recorded exception: the Throwable constructor captures a one-line summary, the full
 * stack trace text and the creation time in epoch milliseconds. The no-argument constructor and
 * setters let CrashLogDaoImpl rebuild rows read from crash_log. state starts at 0, and
 * markResolved moves it to 1.
 */
package com.gartera.chiease.sqlite;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashLog {
    private int id;
    private String summary;
    private String stackTrace;
    private long timestamp;

    //0未处理1已处理
    private int state = 0;

    public CrashLog() {
    }

    /**
     * The trace is printed into an in-memory StringWriter so the whole multi-line trace, with any
     * causes, becomes one string; the summary is toString, usually the class name plus message.
     */
    public CrashLog(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        this.summary = e.toString();
        this.stackTrace = writer.toString();
        this.timestamp = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public int getState() {
        return state;
    }

    public String getSummary() {
        return summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void markResolved() {
        this.state = 1;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
