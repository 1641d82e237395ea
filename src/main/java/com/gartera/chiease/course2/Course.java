/*
 * Holds one course as a mutable bean: setters fill its fields and getters read them, several of
 * them for the CourseItem interface. Derived methods turn raw fields into answers. getCourseState
 * combines the free and VIP-only flags, the global MyApplication.isVip2() check, expiryTime and
 * remainDay into one of six state codes, and isAvailable reduces that to a boolean. Progress
 * percentages come from finishUnit over unitNum and userStar over star, and getSellMonth turns
 * sellDuration into rounded months. Nothing is cached, so each derived value reflects the fields
 * at the moment of the call.
 */
package com.gartera.chiease.course2;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.localized.LocalizedText;

import java.util.Date;
import java.util.List;

public class Course implements CourseItem {

    private String courseId;

    private int userStar;

    /**
     * Name, intro, suit, lexicon, grammar and label start as empty LocalizedText objects, so their
     * getters return non-null unless a setter is passed null. prefaceMulti has no such default,
     * and getPrefaceMulti returns null until it is set.
     */
    private LocalizedText nameMulti = new LocalizedText();

    private LocalizedText introMulti = new LocalizedText();

    private LocalizedText suitMulti = new LocalizedText();

    private LocalizedText prefaceMulti;

    private String imagePath;

    private String wideImage;

    private String subImage;

    /**
     * menu and levels stay null until their setters run; callers of getMenu and getLevels must
     * handle null.
     */
    private List<CourseUnit> menu;

    private LocalizedText lexiconObjectMulti = new LocalizedText();

    private LocalizedText grammarObjectMulti = new LocalizedText();

    private String recentUnitId;

    private String recentPartId;

    private int degree;

    private int status;

    private String recommend;

    private int sellDuration;

    /**
     * isNew, recommend, forVip and free are string flags read by isNew, isRecommend, isForVip and
     * isFree. Those methods treat only an exact "Y" as true, so null, "N" or a lowercase "y" all
     * read as false.
     */
    private String isNew;

    private int volume;

    private int star;

    private int score;

    private int finishUnit;

    private int unitNum;

    private String forVip;

    private String free;

    private float price;

    private int type;

    private int coin;

    private long startTime;

    /**
     * expiryTime and remainDay are stored independently. getCourseState reads remainDay as given
     * and never derives it from expiryTime, so both must be set for the state to be consistent.
     */
    private long expiryTime;

    private int remainDay;

    private int studyNum;

    private int levelRangeFrom;

    private int levelRangeTo;

    private List<CourseLevel> levels;

    private LocalizedText label = new LocalizedText();

    /**
     * These values follow the numbering in the comment on getCourseState, which every branch
     * returns.
     */
    public static final int STATE_PENDING = 0;
    public static final int STATE_LOCKED = 1;
    public static final int STATE_EXPIRED = 2;
    public static final int STATE_AVAILABLE = 3;
    public static final int STATE_EXPIRING = 4;
    public static final int STATE_VIP_ONLY = 5;


    // 0: 待下单, 1: 购买. 2: 已过期 3: 学习中 4: 即将过期 5:会员可学
    public int getCourseState() {
        // A free course or a VIP user short-circuits to available before any expiry check. Because
        // isVip2() is global state, the same course can change state between calls without any of
        // its own fields changing.
        if (isFree() || MyApplication.isVip2()) {
            return STATE_AVAILABLE;
        }
        // A non-positive expiryTime skips every remainDay check. Such a course is reported as
        // VIP-only when forVip is "Y" and as locked otherwise.
        if (expiryTime <= 0) {
            return isForVip() ? STATE_VIP_ONLY : STATE_LOCKED;
        } else if (remainDay < 0) {
            return STATE_EXPIRED;
        } else if (remainDay <= 7) {
            return STATE_EXPIRING;
        }
        return STATE_AVAILABLE;
    }

    public LocalizedText getLabel() {
        return label;
    }

    public int getLevelRangeFrom() {
        return levelRangeFrom;
    }

    public int getLevelRangeTo() {
        return levelRangeTo;
    }

    @Override
    public int getStudyNum() {
        return studyNum;
    }

    public int getCoin() {
        return coin;
    }

    @Override
    public int getUnlockCoin() {
        return coin;
    }

    public int getUserStar() {
        return userStar;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getStar() {
        return star;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public float getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getVolume() {
        return volume;
    }

    public LocalizedText getGrammarObjectMulti() {
        return grammarObjectMulti;
    }

    public LocalizedText getLexiconObjectMulti() {
        return lexiconObjectMulti;
    }

    public String getWideImage() {
        return wideImage;
    }

    public int getFinishUnit() {
        return finishUnit;
    }

    public boolean isNew() {
        return "Y".equals(isNew);
    }

    public String getIsNew() {
        return isNew;
    }

    public int getSellMonth() {
        // Converts days to months, rounding half up for non-negative values. For example, 45 gives
        // 1.5 + 0.5 = 2.0, which is 2, while 44 gives about 1.97, which truncates to 1. For
        // negative input the int cast truncates toward zero, so -45 gives -1.
        return (int) (this.sellDuration / 30f + 0.5f);
    }

    public int getSellDuration() {
        return sellDuration;
    }

    @Override
    public String getCourseId() {
        return courseId;
    }

    public String getFree() {
        return free;
    }

    public LocalizedText getSuitMulti() {
        return suitMulti;
    }

    @Override
    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    @Override
    public LocalizedText getIntroMulti() {
        return introMulti;
    }

    public List<CourseUnit> getMenu() {
        return menu;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    public String getSubImage() {
        return subImage;
    }

    public int getType() {
        return type;
    }

    public boolean isRecommend() {
        return "Y".equals(recommend);
    }

    public int getDegree() {
        return degree;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public List<CourseLevel> getLevels() {
        return levels;
    }

    public Date getStartDate() {
        // startTime is taken as epoch milliseconds. A new Date is built on each call, so changing
        // the returned object does not touch the field.
        return new Date(startTime);
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isBook() {
        return type == 1 || type == 4;
    }

    public boolean isMeet() {
        return type == 2;
    }

    public boolean isFree() {
        return "Y".equals(free);
    }

    public Date getExpiryDate() {
        return new Date(expiryTime);
    }

    public void setLabel(LocalizedText label) {
        this.label = label;
    }

    public String getForVip() {
        return forVip;
    }

    public void setLevelRangeFrom(int levelRangeFrom) {
        this.levelRangeFrom = levelRangeFrom;
    }

    public void setLevelRangeTo(int levelRangeTo) {
        this.levelRangeTo = levelRangeTo;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public void setLevels(List<CourseLevel> levels) {
        this.levels = levels;
    }

    @Override
    public boolean isForVip() {
        return "Y".equals(forVip);
    }

    @Override
    public boolean isLock() {
        // Every Course answers false here. Course access is reported through getCourseState and
        // isAvailable.
        return false;
    }

    public void setForVip(String forVip) {
        this.forVip = forVip;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setFinishUnit(int finishUnit) {
        this.finishUnit = finishUnit;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setIsNew(String aNew) {
        isNew = aNew;
    }

    public void setGrammarObjectMulti(LocalizedText grammarObjectMulti) {
        this.grammarObjectMulti = grammarObjectMulti;
    }

    public void setWideImage(String wideImage) {
        this.wideImage = wideImage;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public void setLexiconObjectMulti(LocalizedText lexiconObjectMulti) {
        this.lexiconObjectMulti = lexiconObjectMulti;
    }

    public void setSellDuration(int sellDuration) {
        this.sellDuration = sellDuration;
    }

    public String getRecentUnitId() {
        return recentUnitId;
    }

    public void setRecentUnitId(String recentUnitId) {
        this.recentUnitId = recentUnitId;
    }

    public String getRecentPartId() {
        return recentPartId;
    }

    public void setRecentPartId(String recentPartId) {
        this.recentPartId = recentPartId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setSuitMulti(LocalizedText suitMulti) {
        this.suitMulti = suitMulti;
    }

    public int getScore() {
        return score;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setIntroMulti(LocalizedText introMulti) {
        this.introMulti = introMulti;
    }

    public void setMenu(List<CourseUnit> menu) {
        this.menu = menu;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public LocalizedText getPrefaceMulti() {
        return prefaceMulti;
    }

    public void setPrefaceMulti(LocalizedText prefaceMulti) {
        this.prefaceMulti = prefaceMulti;
    }

    public boolean hasStudied() {
        // Any positive status counts as studied; zero or a negative value does not.
        return status > 0;
    }

    public int getCourseProgress() {
        // Integer percentage, truncated, with the zero guard preventing division by zero. For
        // example, finishUnit 3 of unitNum 8 gives 300 / 8 = 37.
        return unitNum == 0 ? 0 : finishUnit * 100 / unitNum;
    }

    public int getBookProgress() {
        // The same rule over stars. For example, userStar 5 of star 12 gives 500 / 12 = 41, and
        // star 0 gives 0.
        return star == 0 ? 0 : userStar * 100 / star;
    }

    public boolean isAvailable() {
        // Both available and expiring count as usable. Pending, locked, expired and VIP-only do
        // not.
        int state = getCourseState();
        return state == STATE_AVAILABLE || state == STATE_EXPIRING;
    }
}
