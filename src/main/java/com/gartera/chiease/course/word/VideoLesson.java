/*
 * Holds one video lesson as a plain bean: localized name, intro, suitability and key-point texts,
 * lecturer details, pricing and access flags, links to the previous and next course and part, and
 * media paths. Identity rests on courseId alone, which both equals and hashCode use. Access is
 * derived rather than stored: isLocked combines the app-wide VIP check in MyApplication with the
 * free flag and the status code. updateResource rewrites only videoPath, handing the field name
 * and a base URL to ResourceUrlUtil.
 */
package com.gartera.chiease.course.word;

import android.text.TextUtils;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.model.CourseItem2;

public class VideoLesson implements CourseItem, ResourceUpdatable {

    public static final String CATEGORY_RECOMMEND = "recommend";

    /**
     * The constructor leaves this LocalizedText field null, and its getter has no fallback, so
     * callers of getCaptionMulti must handle null.
     */
    private LocalizedText captionMulti;
    private String categoryCode;
    private int coin;
    private LocalizedText contentMulti;
    private String courseId;
    /**
     * Length in seconds as the formatters read it: getDurationMinute and getDurationString both
     * divide it by 60.
     */
    private int duration;
    private boolean flag;
    /**
     * forVip, free and recommend are flag strings where exactly "Y" means true; null, "N" or any
     * other value reads as false in isForVip, isFree and isRecommend.
     */
    private String forVip;
    private String free;
    private boolean guideFlag;
    private String imagePath;
    /**
     * 1 means liked, as isLiked tests and setLiked writes; setIsLike can store any other int,
     * which isLiked treats as not liked.
     */
    private int isLike;
    private String lecturer;
    private String lecturerAvatar;
    private String lecturerId;
    private String lessonId;
    private int likeNum;
    private LocalizedText nameMulti;
    private CourseItem2 nextCourse;
    private String nextCourseId;
    private CoursePart nextPart;
    private String nextPartId;
    private int ordinal;
    private LocalizedText pointMulti;
    private String prevCourseId;
    private boolean prevGuide;
    private String prevPartId;
    /**
     * Cost returned by getUnlockCoin; the separate coin field is not used there.
     */
    private int price;
    private int questionNum;
    private String recommend;
    private int score;
    /**
     * Status code: 0 is the only value isLocked treats as locked, and 2 is what isFinished checks
     * and setFinished writes.
     */
    private int status;
    private int studyNum;
    /**
     * The getter and setter pass this array by reference, so a change made through either is seen
     * by every holder of it.
     */
    private int[] studyStatus;
    private LocalizedText suitMulti;
    private int userCoin;
    private String videoId;
    private String videoPath;
    private long videoTime;
    private String zipPath;

    /**
     * Starts the name, content, suitability and point texts as empty LocalizedText objects so
     * their getters do not return null on a fresh instance; captionMulti is left null.
     */
    public VideoLesson() {
        this.nameMulti = new LocalizedText();
        this.contentMulti = new LocalizedText();
        this.suitMulti = new LocalizedText();
        this.pointMulti = new LocalizedText();
    }

    /**
     * Two lessons are equal when their courseIds match, with two null ids counting as a match;
     * every other field is ignored, and the exact-class check makes a subclass instance unequal to
     * this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || VideoLesson.class != obj.getClass()) {
            return false;
        }
        boolean result = false;
        String otherCourseId = ((VideoLesson) obj).courseId;
        String ownCourseId = this.courseId;
        if (ownCourseId != null ? ownCourseId.equals(otherCourseId) : otherCourseId == null) {
            result = true;
        }
        return result;
    }

    public LocalizedText getCaptionMulti() {
        return this.captionMulti;
    }

    public String getCategoryCode() {
        return this.categoryCode;
    }

    public int getCoin() {
        return this.coin;
    }

    /**
     * Recreates an empty text if setContentMulti stored null, so this getter does not return null;
     * getPointMulti and getSuitMulti follow the same pattern, but getNameMulti and getIntroMulti
     * do not.
     */
    public LocalizedText getContentMulti() {
        if (this.contentMulti == null) {
            this.contentMulti = new LocalizedText();
        }
        return this.contentMulti;
    }

    @Override
    public String getCourseId() {
        return this.courseId;
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Rounds seconds to the nearest minute: 90 seconds gives 1.5 and rounds to 2, 89 gives about
     * 1.48 and rounds to 1, and anything under 30 gives 0.
     */
    public int getDurationMinute() {
        return Math.round(((float) this.duration) / 60.0f);
    }

    /**
     * Formats seconds as m:ss, switching to h:mm:ss from 60 minutes on; only the parts after the
     * first are zero-padded. For example 125 becomes "2:05", 3599 becomes "59:59", and 3725 splits
     * into 62 minutes and 5 seconds, then 1 hour and 2 minutes, giving "1:02:05".
     */
    public String getDurationString() {
        int totalSeconds = this.duration;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        if (minutes >= 60) {
            int hours = minutes / 60;
            int remainingMinutes = minutes % 60;
            StringBuilder builder = new StringBuilder();
            builder.append(hours);
            builder.append(":");
            builder.append(remainingMinutes > 9 ? String.valueOf(remainingMinutes) : "0" + remainingMinutes);
            builder.append(":");
            builder.append(seconds > 9 ? String.valueOf(seconds) : "0" + seconds);
            return builder.toString();
        }
        StringBuilder shortBuilder = new StringBuilder();
        shortBuilder.append(minutes);
        shortBuilder.append(":");
        shortBuilder.append(seconds > 9 ? String.valueOf(seconds) : "0" + seconds);
        return shortBuilder.toString();
    }

    public String getForVip() {
        return this.forVip;
    }

    public String getFree() {
        return this.free;
    }

    @Override
    public String getImagePath() {
        return this.imagePath;
    }

    /**
     * Returns the raw contentMulti for the CourseItem interface, skipping the null fallback in
     * getContentMulti, so it can be null after setContentMulti(null).
     */
    @Override
    public LocalizedText getIntroMulti() {
        return this.contentMulti;
    }

    public int getIsLike() {
        return this.isLike;
    }

    public String getLecturer() {
        return this.lecturer;
    }

    public String getLecturerAvatar() {
        return this.lecturerAvatar;
    }

    public String getLecturerId() {
        return this.lecturerId;
    }

    public String getLessonId() {
        return this.lessonId;
    }

    public int getLikeNum() {
        return this.likeNum;
    }

    @Override
    public LocalizedText getNameMulti() {
        return this.nameMulti;
    }

    public CourseItem2 getNextCourse() {
        return this.nextCourse;
    }

    public String getNextCourseId() {
        return this.nextCourseId;
    }

    public CoursePart getNextPart() {
        return this.nextPart;
    }

    public String getNextPartId() {
        return this.nextPartId;
    }

    public int getOrdinal() {
        return this.ordinal;
    }

    public LocalizedText getPointMulti() {
        if (this.pointMulti == null) {
            this.pointMulti = new LocalizedText();
        }
        return this.pointMulti;
    }

    public String getPrevCourseId() {
        return this.prevCourseId;
    }

    public String getPrevPartId() {
        return this.prevPartId;
    }

    public int getPrice() {
        return this.price;
    }

    public int getQuestionNum() {
        return this.questionNum;
    }

    public String getRecommend() {
        return this.recommend;
    }

    public int getScore() {
        return this.score;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public int getStudyNum() {
        return this.studyNum;
    }

    public int[] getStudyStatus() {
        return this.studyStatus;
    }

    public LocalizedText getSuitMulti() {
        if (this.suitMulti == null) {
            this.suitMulti = new LocalizedText();
        }
        return this.suitMulti;
    }

    /**
     * Reports price, not coin, as the unlock cost.
     */
    @Override
    public int getUnlockCoin() {
        return this.price;
    }

    public int getUserCoin() {
        return this.userCoin;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public long getVideoTime() {
        return this.videoTime;
    }

    public String getZipPath() {
        return this.zipPath;
    }

    /**
     * False for both a null and an empty nextCourseId via TextUtils.isEmpty; the nextCourse object
     * itself is not checked.
     */
    public boolean hasNextCourse() {
        return !TextUtils.isEmpty(this.nextCourseId);
    }

    /**
     * Returns 0 for a null courseId, which keeps it in step with equals treating two null ids as
     * equal.
     */
    @Override
    public int hashCode() {
        String id = this.courseId;
        return id != null ? id.hashCode() : 0;
    }

    public boolean isFinished() {
        return this.status == 2;
    }

    public boolean isFlag() {
        return this.flag;
    }

    @Override
    public boolean isForVip() {
        return "Y".equals(this.forVip);
    }

    public boolean isFree() {
        return "Y".equals(this.free);
    }

    public boolean isGuideFlag() {
        return this.guideFlag;
    }

    public boolean isLiked() {
        return this.isLike == 1;
    }

    /**
     * CourseItem entry point for lock state; delegates to isLocked so both answer alike.
     */
    @Override
    public boolean isLock() {
        return isLocked();
    }

    /**
     * Locked only when all three hold: the user is not VIP per MyApplication.isVip2(), the lesson
     * is not free, and status is exactly 0. Example: a non-VIP user, free "N" and status 2 gives
     * unlocked, since any non-zero status counts as unlocked. The static VIP check is read on
     * every call, so the answer can change without any setter on this object being called.
     */
    public boolean isLocked() {
        return (MyApplication.isVip2() || isFree() || this.status != 0) ? false : true;
    }

    public boolean isPrevGuide() {
        return this.prevGuide;
    }

    public boolean isRecommend() {
        return "Y".equals(this.recommend);
    }

    public void setCaptionMulti(LocalizedText captionMulti) {
        this.captionMulti = captionMulti;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setContentMulti(LocalizedText contentMulti) {
        this.contentMulti = contentMulti;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Writes the status value 2 that isFinished tests; being non-zero, it also makes isLocked
     * return false.
     */
    public void setFinished() {
        this.status = 2;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setForVip(String forVip) {
        this.forVip = forVip;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setGuideFlag(boolean guideFlag) {
        this.guideFlag = guideFlag;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public void setLecturerAvatar(String lecturerAvatar) {
        this.lecturerAvatar = lecturerAvatar;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Boolean form of setIsLike, storing 1 or 0.
     */
    public void setLiked(boolean isLike) {
        this.isLike = isLike ? 1 : 0;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setNextCourse(CourseItem2 nextCourse) {
        this.nextCourse = nextCourse;
    }

    public void setNextCourseId(String nextCourseId) {
        this.nextCourseId = nextCourseId;
    }

    public void setNextPart(CoursePart nextPart) {
        this.nextPart = nextPart;
    }

    public void setNextPartId(String nextPartId) {
        this.nextPartId = nextPartId;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setPointMulti(LocalizedText pointMulti) {
        this.pointMulti = pointMulti;
    }

    public void setPrevCourseId(String prevCourseId) {
        this.prevCourseId = prevCourseId;
    }

    public void setPrevGuide(boolean prevGuide) {
        this.prevGuide = prevGuide;
    }

    public void setPrevPartId(String prevPartId) {
        this.prevPartId = prevPartId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setStudyStatus(int[] studyStatus) {
        this.studyStatus = studyStatus;
    }

    public void setSuitMulti(LocalizedText suitMulti) {
        this.suitMulti = suitMulti;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * Only videoPath is prefixed; imagePath, zipPath, lecturerAvatar and the other paths keep
     * their values. The field is named by a string literal, so the compiler does not catch a
     * rename of the field.
     */
    @Override
    public void updateResource(String baseUrl) {
        this.updateFieldResource("videoPath", baseUrl);
    }

    /**
     * Passes this object and the given field name to ResourceUrlUtil.prefixFieldUrl, so callers
     * can request a field other than videoPath by name.
     */
    @Override
    public void updateFieldResource(String fieldName, String baseUrl) {
        ResourceUrlUtil.prefixFieldUrl(this, fieldName, baseUrl);
    }
}
