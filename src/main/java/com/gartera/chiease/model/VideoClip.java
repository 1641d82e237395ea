/*
 * Serializable holder for one video clip: its localized name, intro and caption, image and video
 * paths, like count, and access flags. Every method reads or writes a single field with no checks,
 * so any rules about these values belong to whatever fills or reads the object.
 */
package com.gartera.chiease.model;

import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;

public class VideoClip implements Serializable {
    private String id;
    private String label;
    private String snapshot;
    /**
     * These LocalizedText fields have no initial value, unlike those in Message2 and Word2. They
     * are null until set, so callers must check before reading them.
     */
    private LocalizedText nameMulti;
    private LocalizedText introMulti;
    private LocalizedText captionMulti;
    private long belongTo;
    /**
     * No setter checks its range, so zero or negative values are stored exactly as given.
     */
    private int offset;
    private int duration;
    private int likeNum;
    private boolean needVip;
    /**
     * needVip and lock are stored separately, and neither setter changes the other.
     */
    private boolean lock;
    /**
     * One declaration but two separate fields, each with its own getter and setter.
     */
    private String imagePath , videoPath;

    public long getBelongTo() {
        return belongTo;
    }

    public LocalizedText getCaptionMulti() {
        return captionMulti;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public LocalizedText getIntroMulti() {
        return introMulti;
    }

    public String getLabel() {
        return label;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public int getOffset() {
        return offset;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isNeedVip() {
        return needVip;
    }

    public void setBelongTo(long belongTo) {
        this.belongTo = belongTo;
    }

    public void setCaptionMulti(LocalizedText captionMulti) {
        this.captionMulti = captionMulti;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIntroMulti(LocalizedText introMulti) {
        this.introMulti = introMulti;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setNeedVip(boolean needVip) {
        this.needVip = needVip;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
