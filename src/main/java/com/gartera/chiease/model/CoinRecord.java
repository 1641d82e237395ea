/*
 * One entry of a coin balance history: the change amount, the resulting balance, a description and
 * the server's createTime string. getTimeString parses createTime on first use and caches the Date
 * in time, so later calls skip parsing.
 */
package com.gartera.chiease.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class CoinRecord implements Serializable {
    private int changeNum;
    private String createTime;
    private int currentNum;
    private String description;

    /**
     * Cache written by getTimeString. It is not transient, so it is serialized along with the rest
     * of the record.
     */
    private Date time;

    public int getChangeNum() {
        return changeNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public String getDescription() {
        return description;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Returns null when createTime is null or empty, or when it fails to parse. After one
     * successful parse, later calls ignore parseFormat and only use formatter.
     */
    public String getTimeString(DateFormat parseFormat, DateFormat formatter) {
        if (null == time) {
            if (TextUtils.isEmpty(createTime)) {
                return null;
            }
            try {
                time = parseFormat.parse(createTime);
            } catch (ParseException e) {
                return null;
            }
        }
        return null != time ? formatter.format(time) : null;
    }
}
