/*
 * Describes an available app update as sent by the server, including integer codes that three
 * helpers decode. enforcement 1 makes isEnforce() true and 2 makes isInconspicuous() true; channel
 * 1 makes isMarket() true. Any other code, such as 0, makes the matching helper false.
 */
package com.gartera.chiease.model;

import java.io.Serializable;

public class AppUpdate implements Serializable {
    private String appVersion;
    private int channel;
    /**
     * Only the values 1 and 2 have meaning in this class; all other values read as neither
     * enforced nor inconspicuous.
     */
    private int enforcement;
    private String filePath;
    private int fileSize;
    private String intro;
    private String md5Value;
    private int versionCode;

    public String getAppVersion() {
        return appVersion;
    }

    public int getChannel() {
        return channel;
    }

    public int getEnforcement() {
        return enforcement;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getIntro() {
        return intro;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * isEnforce and isInconspicuous test distinct values, so at most one of them is true for a
     * given enforcement.
     */
    public boolean isEnforce() {
        return enforcement == 1;
    }

    public boolean isInconspicuous() {
        return enforcement == 2;
    }

    public boolean isMarket() {
        return channel == 1;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEnforcement(int enforcement) {
        this.enforcement = enforcement;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
