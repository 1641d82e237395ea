/*
 * Course list entry that carries a course's id, type, coin price, VIP and free flags and localized
 * name and intro, all filled through its setters. isAvailable combines the global VIP2 state with
 * the item's own flags. start opens the screen that matches courseType, and unlock shows the VIP
 * renewal dialog for a locked course. The coin path runs from showUnlockDialog, which compares the
 * user's shared StudyStatus balance with coin, to buy, which calls CourseApi and on success lowers
 * that same balance and posts an EventBus event. The Context or Activity passed in is used for
 * every dialog, toast and screen launch.
 */
package com.gartera.chiease.model;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.page.dub.DubCourseDetailActivity;
import com.gartera.chiease.page.mine.CoinStoreActivity;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.specific.course.CourseDetailActivity;
import com.gartera.chiease.page.specific.trial.CoinRedeemDialog;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import com.gartera.chiease.page.videocourse.VideoCourseListActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import org.simple.eventbus.EventBus;

public class CourseItem2 implements CourseItem {
    private String courseId;
    private int coin;
    private int degree;
    private int duration;
    /**
     * Read only by isFree, which treats exactly "Y" as free; null or any other text counts as not
     * free.
     */
    private String free;
    /**
     * Same "Y" rule as free, read by isForVip; isAvailable can return false only when this is "Y".
     */
    private String forVip;
    /**
     * start lowercases this before matching, while isVideo and isOral compare it exactly, so
     * "Video" opens the video screen yet isVideo returns false.
     */
    private String courseType;
    private String subject;
    private LocalizedText nameMulti = new LocalizedText();
    private LocalizedText introMulti = new LocalizedText();
    private String imagePath;
    /**
     * Any value above 0 makes isAvailable true whatever the other flags hold.
     */
    private int status;
    private String type;
    private int studyNum;
    private int userCoin;
    private int playStatus;
    private String subImage;
    private long noticeTime;
    private String categoryCode;
    private long videoTime;
    private boolean firstUnlock;

    /**
     * Shows a progress dialog until the purchase callback returns, and builds a CourseApi from
     * context when none is given; any type other than "video" is sent as "ORAL", so a "dub" item
     * is bought under the oral type.
     */
    public void buy(String computedType, Context context, CourseApi courseApi){
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(context);
        progressDialog.show();
        if (courseApi == null) {
            courseApi = new CourseApi(context, true);
        }
        courseApi.buySimpleCourse(computedType, isVideo() ? "VIDEO" : "ORAL", getCourseId(), success -> {
            progressDialog.dismiss();
            // Failure only closes the dialog; on success the shared balance drops by coin before
            // the event is posted, e.g. a balance of 50 and a coin of 20 leaves 30.
            if (success) {
                Toast.makeText(context, R.string.unlock_success, Toast.LENGTH_SHORT).show();
                // 解锁以后，更新 余额信息
                MyApplication.getUser().getStudyStatus().setCoin(MyApplication.getUser().getStudyStatus().getCoin() - coin);
                // Posted only on success, after the balance has already been lowered, so listeners
                // see the new value.
                EventBus.getDefault().post("event_coin_unlock_success");
            }
        });
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public int getCoin() {
        return coin;
    }

    @Override
    public String getCourseId() {
        return courseId;
    }

    public String getCourseType() {
        return courseType;
    }

    public int getDegree() {
        return degree;
    }

    public int getDuration() {
        return duration;
    }

    public String getForVip() {
        return forVip;
    }

    public String getFree() {
        return free;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public LocalizedText getIntroMulti() {
        return introMulti;
    }

    @Override
    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int getStudyNum() {
        return studyNum;
    }

    /**
     * Returns 0 whatever coin holds, so callers going through the CourseItem interface never see
     * this item's coin price.
     */
    @Override
    public int getUnlockCoin() {
        return 0;
    }

    public String getSubImage() {
        return subImage;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public long getVideoTime() {
        return videoTime;
    }

    /**
     * True if any one condition holds; e.g. forVip "Y", free "N", status 0 and no VIP2 gives
     * false, while the same item with status 1 gives true.
     */
    public boolean isAvailable(){
        return MyApplication.isVip2() || isFree()  || !isForVip() || status > 0 ;
    }

    public boolean isFirstUnlock() {
        return firstUnlock;
    }

    @Override
    public boolean isForVip() {
        return "Y".equals(forVip);
    }

    public boolean isFree() {
        return "Y".equals(free);
    }

    /**
     * Always false for this type; access is decided by isAvailable.
     */
    @Override
    public boolean isLock() {
        return false;
    }

    public boolean isOral() {
        return "oral".equals(courseType);
    }

    public boolean isVideo() {
        return "video".equals(courseType);
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFirstUnlock(boolean firstUnlock) {
        this.firstUnlock = firstUnlock;
    }

    public void setForVip(String forVip) {
        this.forVip = forVip;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIntroMulti(LocalizedText introMulti) {
        this.introMulti = introMulti;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * 开始学习或练习
     *
     * @param context activity
     */
    public void start(Context context) {
        // A null type becomes empty so the String switch does not throw; unmatched types,
        // including empty, open nothing.
        String c = courseType == null ? "" : courseType;
        switch (c.toLowerCase()) {
            // Category entries open a list keyed by categoryCode rather than courseId.
            case "videocategory":
                VideoCourseListActivity.start(context, categoryCode);
                break;
            case "video":
                VideoCourseDetailActivity.startCourse(context, courseId, null, null);
                break;
            case "oral":
                OralCourseDetailActivity.startPlan(context, this.courseId);
                break;
            case "dub":
                DubCourseDetailActivity.startWithId(context, this.courseId, null);
                break;
            case "custom":
                CourseDetailActivity.startById(context, this.courseId);
                break;
        }
    }

    /**
     * 解锁
     */
    public void unlock(String id, String courseId, Activity context, CourseApi courseApi) {
        // When isAvailable is false, forVip is already "Y", so the next check turns on the VIP2
        // state; the renewal dialog gets the courseId argument, not the field.
        if (isAvailable()) {
            return;
        }
        if (isForVip() && !MyApplication.isVip2()) {
            VipExpiringDialog.showVipRenew(context, courseId);
        }
    }

    /**
     * Returns with no dialog when the user has no study status; a balance of 30 against a coin of
     * 20 opens the redeem dialog, while 10 against 20 opens the legacy renewal dialog.
     */
    private void showUnlockDialog(Activity context, String computedType, CourseApi courseApi, String computedId) {
        if (MyApplication.getUser().getStudyStatus() == null) {
            return;
        }

        if (MyApplication.getUser().getStudyStatus().getCoin() >= coin) {
            CoinRedeemDialog materialAlertDialogBuilder = new CoinRedeemDialog(context, nameMulti.getValue(), coin);
            materialAlertDialogBuilder.setResultListener((dialog, which) -> {
                // which = 0 表示确认兑换
                if (which == 0) {
                    // Confirming buys with the same computedType and api, so the balance is
                    // lowered only after the server call reports success.
                    buy(computedType, context, courseApi);
                } else {
                    // Any other result sends the user to the coin store, passing computedId.
                    CoinStoreActivity.start(context, computedId);
                }
            });
            materialAlertDialogBuilder.show();
        } else {
            VipExpiringDialog.showVipRenewLegacy(context, computedId);
        }
    }

}
