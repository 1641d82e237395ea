/*
 * Holds one advert read from JSON and turns a tap on it into navigation. go() switches on
 * targetType to build an Intent, or to start a page directly, passing targetAddress as that page's
 * id or URL. It can log an analytics event. It then starts the Intent, or hands it to a login
 * prompt when needLogin() is true and the user is not logged in. checkLogin, detail and
 * openUrlWithTitle feed that flow; the other fields are only read and written through accessors
 * here.
 */
package com.gartera.chiease.model;

import android.content.Context;
import android.content.Intent;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.page.base.GeneralWebViewActivity;
import com.gartera.chiease.page.dict.DictionaryActivity;
import com.gartera.chiease.page.dub.DubCourseDetailActivity;
import com.gartera.chiease.page.interact.InteractListActivity;
import com.gartera.chiease.page.interact.InteractSaleDetailActivity;
import com.gartera.chiease.page.interact.InteractSaleListActivity;
import com.gartera.chiease.page.interact.SpecialZoneActivity;
import com.gartera.chiease.page.live.LiveDetailActivity;
import com.gartera.chiease.page.live.LiveListActivity;
import com.gartera.chiease.page.mine.ActivationCodeActivity;
import com.gartera.chiease.page.mine.CoinStoreActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.oral.OralAndDubActivity;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;
import com.gartera.chiease.page.specific.express.MeetDetailActivity;
import com.gartera.chiease.page.specific.trial.CompositeCourseDetailActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import com.gartera.chiease.page.videocourse.VideoCourseListActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Advert implements Serializable {
    private String advertId;
    private String advertImg;
    private String advertType;
    private String advertVideo;
    private String checkLogin;
    /**
     * Gson fills this from either a "detail" or a "preSaleCourse" key. In go(), only the
     * onlineCourseSpExt branch reads it, parsing it as a LocalizedText to get a page title.
     */
    @SerializedName(value = "detail", alternate = {"preSaleCourse"})
    private JsonObject detail;
    private String detailString;
    /**
     * Starts as an empty LocalizedText, so it is non-null unless the JSON or setSubtitleMulti
     * supplies null.
     */
    private LocalizedText subtitleMulti = new LocalizedText();
    private String targetAddress;
    private String targetType;
    /**
     * Starts as an empty LocalizedText, so it is non-null unless the JSON or setTitleMulti
     * supplies null.
     */
    private LocalizedText titleMulti = new LocalizedText();
    /**
     * Defaults to true. In the url branch of go(), true passes an empty title string to the web
     * page. False passes paramTitle, which is still null in that branch.
     */
    private boolean openUrlWithTitle = true;

    public String getAdvertId() {
        return advertId;
    }

    public String getAdvertImg() {
        return advertImg;
    }

    public String getAdvertType() {
        return advertType;
    }

    public String getAdvertVideo() {
        return advertVideo;
    }

    public String getCheckLogin() {
        return checkLogin;
    }

    public JsonObject getDetail() {
        return detail;
    }

    public String getDetailString() {
        return detailString;
    }

    public LocalizedText getSubtitleMulti() {
        return subtitleMulti;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public String getTargetType() {
        return targetType;
    }

    public LocalizedText getTitleMulti() {
        return titleMulti;
    }

    /**
     * Navigation starts in one of two ways. Some targets build an Intent and go through the login
     * gate at the end. Others (simpleCourse, onlineCourse, onlineCourseSale, liveCourse) call a
     * static start method themselves, leave intent null and skip that gate.
     */
    public void go(Context ctx) {
        Intent intent = null;
        String eventName = null;
        String paramTitle = null;
        // A String switch hashes its value, so a null targetType throws NullPointerException. An
        // unrecognised value matches no case, so nothing opens and nothing is logged.
        switch (targetType) {
            case "coinStore": {
                intent = new Intent(ctx, CoinStoreActivity.class);
                break;
            }
            // The page is started here and intent stays null, so needLogin() is not consulted. The
            // analytics event below is still logged.
            case "simpleCourse": {
                eventName = "trial_popup_click";
                CompositeCourseDetailActivity.start(ctx, targetAddress);
                break;
            }
            case "customCourse": {
                intent = MeetDetailActivity.createIntent(ctx, targetAddress);
                break;
            }
            // Both home targets open the same OralAndDubActivity page.
            case "oralCourseHome":
            case "dubCourseHome": {
                intent = new Intent(ctx, OralAndDubActivity.class);
                break;
            }
            case "videoCourseHome": {
                intent = new Intent(ctx, VideoCourseListActivity.class);
                break;
            }
            case "videoCourse": {
                intent = VideoCourseDetailActivity.buildCourseIntent(ctx, targetAddress, null, null);
                break;
            }
            case "activeCard": {
                intent = new Intent(ctx, ActivationCodeActivity.class);
                break;
            }
            case "url": {
                // paramTitle is only assigned in the onlineCourseSpExt branch, so here it is null
                // whenever openUrlWithTitle is false.
                intent = GeneralWebViewActivity.createIntent(ctx, openUrlWithTitle ? "" : paramTitle, targetAddress);
                break;
            }
            case "oralCourse": {
                intent = OralCourseDetailActivity.createIntent(ctx, targetAddress);
                break;
            }
            case "dubCourse": {
                intent = DubCourseDetailActivity.createIntent(ctx, targetAddress);
                break;
            }
            case "lexicon": {
                eventName = "advert_dictionary_click";
                intent = new Intent(ctx, DictionaryActivity.class);
                break;
            }
            case "onlineCourseHome": {
                intent = new Intent(ctx, InteractListActivity.class);
                break;
            }
            case "onlineCourseSaleHome": {
                intent = new Intent(ctx, InteractSaleListActivity.class);
                break;
            }
            case "liveCourseHome": {
                intent = new Intent(ctx, LiveListActivity.class);
                break;
            }
            // Both sale and plain online courses open the sale detail page directly, bypassing the
            // login gate.
            case "onlineCourseSale":
            case "onlineCourse": {
                InteractSaleDetailActivity.start(ctx, targetAddress);
                break;
            }
            case "onlineCourseSpHome": {
                intent = SpecialZoneActivity.createIntent(ctx, null, null);
                break;
            }
            // Any exception while parsing detail or reading its value is swallowed, and the zone
            // then opens with a null title. This includes getValue on a null result when detail is
            // null.
            case "onlineCourseSpExt": {
                paramTitle = null;
                try {
                    paramTitle = new Gson().fromJson(detail, LocalizedText.class).getValue();
                } catch (Exception ignore) {
                }
                intent = SpecialZoneActivity.createIntent(ctx, targetAddress, paramTitle);
                break;
            }
            case "liveCourse": {
                LiveDetailActivity.startById(ctx, targetAddress);
                break;
            }
        }
        // Logged before navigation and regardless of login state, so a tap that ends in the login
        // prompt still counts.
        if (eventName != null) {
            AnalyticsUtil.logEvent(eventName);
        }
        // When login is required and missing, the built Intent is passed to
        // LoginPromptDialog.showWithIntent instead of being started here.
        if (null != intent) {
            if (needLogin() && !MyApplication.isLoggedIn()) {
                LoginPromptDialog.showWithIntent(ctx, intent);
            } else {
                ctx.startActivity(intent);
            }
        }
    }

    public boolean isOpenUrlWithTitle() {
        return openUrlWithTitle;
    }

    /**
     * Only the exact string "Y" requires login. Null, "y" or "N" do not.
     */
    public boolean needLogin() {
        return "Y".equals(checkLogin);
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public void setAdvertImg(String advertImg) {
        this.advertImg = advertImg;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public void setAdvertVideo(String advertVideo) {
        this.advertVideo = advertVideo;
    }

    public void setCheckLogin(String checkLogin) {
        this.checkLogin = checkLogin;
    }

    public void setDetail(JsonObject detail) {
        this.detail = detail;
    }

    public void setDetailString(String detailString) {
        this.detailString = detailString;
    }

    public void setOpenUrlWithTitle(boolean openUrlWithTitle) {
        this.openUrlWithTitle = openUrlWithTitle;
    }

    public void setSubtitleMulti(LocalizedText subtitleMulti) {
        this.subtitleMulti = subtitleMulti;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTitleMulti(LocalizedText titleMulti) {
        this.titleMulti = titleMulti;
    }
}
