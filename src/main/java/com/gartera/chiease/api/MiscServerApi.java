/*
 * Wraps the app's HTTP endpoints as one method per server call, each building a request, filling
 * parameters or a JSON body, then sending it. Static methods build multipart `Uploader` requests
 * for recorded audio and images; they return the uploader to the caller rather than starting it.
 * Instance methods build `NetRequest` objects through the inherited factories and send them at
 * once, sometimes returning the request. Results reach callers through `Action`, `PairAction`,
 * `TripleAction` or `JsonResultParser` callbacks, some wrapped to reshape the payload first. The
 * login, register and startup calls share `wrapAuthCallback`, and the startup call also writes
 * flags into `AppConstants`.
 */
package com.gartera.chiease.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.lib.util.Logger;
import com.common.lib.util.StringUtils;
import com.common.lib.util.Uploader;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.course2.CourseDetail;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.ScoredLesson;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.model.AppUpdate;
import com.gartera.chiease.model.Article;
import com.gartera.chiease.model.CoinRecord;
import com.gartera.chiease.model.CourseChapter;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.model.Feedback;
import com.gartera.chiease.model.Goods;
import com.gartera.chiease.model.GroupInfo;
import com.gartera.chiease.model.Order;
import com.gartera.chiease.model.PurchaseItem;
import com.gartera.chiease.model.StudyCatalog;
import com.gartera.chiease.model.StudyPart;
import com.gartera.chiease.model.StudyPlan;
import com.gartera.chiease.model.StudyPlanSummary;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.model.VideoClip;
import com.gartera.chiease.model.VipInfo;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.data.interact.ImUserProfile;
import com.gartera.chiease.data.interact.LocalizedLabel;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.social.RegionSelection;
import com.gartera.chiease.sqlite.SlowRequest;
import com.gartera.chiease.util.ShareInfo;
import com.gartera.chiease.util.SpeechEvalManager;
import app.callback.Action;
import app.callback.PairAction;
import app.callback.TripleAction;
import app.net.ApiError;
import app.net.NetRequest;
import app.net.NetResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.ise.result.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Each instance method sends its request before returning, so callers only see results through the
 * callback they pass in.
 */
public class MiscServerApi extends BaseApi {

    /**
     * Delegates to the `BaseApi` constructor with only a context.
     */
    public MiscServerApi(Context context) {
        super(context);
    }

    /**
     * The extra flag is passed straight to the `BaseApi` constructor.
     */
    public MiscServerApi(Context context, boolean useMock) {
        super(context, useMock);
    }

    /**
     * Uses the same multipart setup as `uploadImage` through `buildUploadRequest`, differing only
     * in the endpoint path.
     */
    public static Uploader uploadAudio(File file, String entityId, String entityType, Uploader.UploadCallback callback) {
        return buildUploadRequest("/api/uploadAudio", file, entityId, entityType, callback);
    }

    /**
     * Sends a scored voice recording for a `Section`, with courseId added only when it is
     * non-empty. The recorded duration in milliseconds is rounded up to whole seconds: 2300 ms
     * gives ceil(2.3) = 3, exactly 2000 ms gives 2, and 0 gives 0.
     */
    public static Uploader submitVoiceExt(Section section, File file, Uploader.UploadCallback callback) {
        Uploader request = BaseApi.createUploadRequest("/api/customCourse/submitVoiceExt", callback);
        if (!TextUtils.isEmpty(section.getCourseId())) {
            request.addParam("courseId", section.getCourseId());
        }
        request.addParam("id", section.getSectionId());
        request.addIntParam("score", section.getScore());
        request.addIntParam("duration", (int) Math.ceil(section.getUserDuration() / 1000.0));
        request.addParam("detail", buildDetailJson(section.getResult()));
        request.addFile("file", file);
        return request;
    }

    /**
     * Same fields as `submitVoiceExt`, except courseId is always added here, even when empty or
     * null.
     */
    public static Uploader submitVoiceLexicon(Section section, File file, Uploader.UploadCallback callback) {
        Uploader request = BaseApi.createUploadRequest("/api/customCourse/submitVoiceLexicon", callback);
        request.addParam("courseId", section.getCourseId());
        request.addParam("id", section.getSectionId());
        request.addIntParam("score", section.getScore());
        request.addIntParam("duration", (int) Math.ceil(section.getUserDuration() / 1000.0));
        request.addParam("detail", buildDetailJson(section.getResult()));
        request.addFile("file", file);
        return request;
    }

    /**
     * Takes a `Section` from the `course` package, not `course.model`, and sends its lesson id
     * under the name challengeId.
     */
    public static Uploader submitDubVoice(com.gartera.chiease.course.Section section, File file, Uploader.UploadCallback callback) {
        Uploader request = BaseApi.createUploadRequest("/api/userCourse/submitDubVoice", callback);
        request.addParam("challengeId", section.getLessonId());
        request.addParam("id", section.getSectionId());
        request.addIntParam("score", section.getScore());
        request.addIntParam("duration", (int) Math.ceil(section.getUserDuration() / 1000.0));
        request.addParam("detail", buildDetailJson(section.getResult()));
        request.addFile("file", file);
        return request;
    }

    /**
     * Unlike the section uploads, the duration comes from the audio file itself, measured in
     * milliseconds by `SpeechEvalManager` and rounded up to seconds. For example, 4100 ms becomes
     * 5.
     */
    public static Uploader submitDubResult(Lesson lesson, File file, Uploader.UploadCallback callback) {
        Uploader request = BaseApi.createUploadRequest("/api/userCourse/submitDubResult", callback);
        request.addParam("challengeId", lesson.getChallengeId());
        request.addIntParam("score", lesson.getScore());
        request.addIntParam("duration", (int) Math.ceil(SpeechEvalManager.getAudioDurationMs(file.getPath(), false) / 1000.0));
        request.addParam("detail", buildDetailJson(lesson.getResult()));
        request.addFile("file", file);
        return request;
    }

    /**
     * Shared by the audio and image uploads. The file is always attached, while entityId and
     * entityType are omitted when empty or null. The read timeout set here is ten times the
     * connect timeout.
     */
    private static Uploader buildUploadRequest(String path, File file, String entityId, String entityType, Uploader.UploadCallback callback) {
        Uploader request = BaseApi.createUploadRequest(path, callback);
        request.addFile("file", file);
        if (!TextUtils.isEmpty(entityId)) {
            request.addParam("entityId", entityId);
        }
        if (!TextUtils.isEmpty(entityType)) {
            request.addParam("entityType", entityType);
        }
        request.setConnectTimeout(20000);
        request.setReadTimeout(200000);
        return request;
    }

    /**
     * Shares `buildUploadRequest` with `uploadAudio` and posts to the image endpoint instead.
     */
    public static Uploader uploadImage(File file, String entityId, String entityType, Uploader.UploadCallback callback) {
        return buildUploadRequest("/api/uploadImage", file, entityId, entityType, callback);
    }

    /**
     * The endpoint depends on the lesson id. A non-empty id selects the challenge endpoint and is
     * sent as challengeId; an empty or null id selects the plain voice endpoint with no
     * challengeId.
     */
    public static Uploader submitLessonVoice(Section section, File file, Uploader.UploadCallback callback) {
        Uploader request;
        // Read once so that the endpoint choice and the challengeId parameter use the same value.
        String challengeId = section.getLessonId();
        if (!TextUtils.isEmpty(challengeId)) {
            request = BaseApi.createUploadRequest("/api/userCourse/submitChallengeVoice", callback);
            request.addParam("challengeId", challengeId);
        } else {
            request = BaseApi.createUploadRequest("/api/userCourse/submitVoice", callback);
        }
        if (!TextUtils.isEmpty(section.getCourseId())) {
            request.addParam("courseId", section.getCourseId());
        }
        request.addParam("id", section.getSectionId());
        request.addIntParam("score", section.getScore());
        request.addIntParam("duration", (int) Math.ceil(section.getUserDuration() / 1000.0));
        request.addParam("detail", buildDetailJson(section.getResult()));
        request.addFile("file", file);
        return request;
    }

    /**
     * Posts a `Question` recording, sending its question id as id. The duration is rounded up to
     * seconds the same way as for sections.
     */
    public static Uploader submitCustomVoice(Question question, File file, Uploader.UploadCallback callback) {
        Uploader request = BaseApi.createUploadRequest("/api/customCourse/submitVoice", callback);
        request.addParam("id", question.getQuestionId());
        request.addIntParam("score", question.getScore());
        request.addIntParam("duration", (int) Math.ceil(question.getUserDuration() / 1000.0));
        request.addParam("detail", buildDetailJson(question.getResult()));
        request.addFile("file", file);
        return request;
    }

    /**
     * Returns true only if `key` exists in `json` and its array holds an element equal to `value`;
     * a missing key or an empty array gives false. A non-array value, or an element that cannot be
     * read as a string, throws. The startup parsing is the only caller, and it catches that
     * exception.
     */
    private boolean hasStringInArray(JsonObject json, String key, String value) {
        if (json.has(key)) {
            JsonArray blackShares = json.get(key).getAsJsonArray();
            if (blackShares != null && blackShares.size() > 0) {
                for (int i = 0; i < blackShares.size(); i++) {
                    // `value.equals` is called on the argument, so an element that reads as null
                    // simply fails the match.
                    if (value.equals(blackShares.get(i).getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same fields as the other section uploads, minus courseId, posted to the oral-course voice
     * endpoint.
     */
    public static Uploader submitOralVoice(Section section, File file, Uploader.UploadCallback callback) {
        Uploader request = BaseApi.createUploadRequest("/api/oralCourse/submitVoice", callback);
        request.addParam("id", section.getSectionId());
        request.addIntParam("score", section.getScore());
        request.addIntParam("duration", (int) Math.ceil(section.getUserDuration() / 1000.0));
        request.addParam("detail", buildDetailJson(section.getResult()));
        request.addFile("file", file);
        return request;
    }

    /**
     * Wraps a caller's parser for login-type responses, whose user sits under userInfo beside a
     * top-level sessionId. The user is parsed from the nested object and then given that session
     * id. With `startup` true, the response's optional settings are also copied into
     * `AppConstants`.
     */
    private JsonResultParser<UserProfile> wrapAuthCallback(JsonResultParser<UserProfile> callback, boolean startup) {
        return new JsonResultParser<UserProfile>() {
            @Override
            public UserProfile fromJsonElement(JsonElement element) throws Exception {
                JsonObject json = element.getAsJsonObject();
                // `super.fromJsonElement` parses only the nested userInfo object, so the result
                // type is `UserProfile` even though the response object holds more keys.
                UserProfile user = super.fromJsonElement(json.get("userInfo"));
                // This read sits outside the try block, so a response without sessionId throws
                // here and does not return a user.
                user.setSessionId(json.get("sessionId").getAsString());
                if (startup) {
                    // startup also carries optional app settings; malformed values are ignored
                    try {
                        // Sharing to facebook stays enabled unless "facebook" appears in the
                        // invalid_share_channel array.
                        AppConstants.facebookShareEnabled = !hasStringInArray(json, "invalid_share_channel",
                                "facebook");
                        // Compares against the literal "2.29.0"; the flag becomes false when that
                        // string is listed in version_to_publish.
                        AppConstants.versionPublished = !hasStringInArray(json, "version_to_publish",
                                "2.29.0");
                        // Unlike the two flags above, this one is true only when the value is
                        // present in the array.
                        AppConstants.oralCourseHomeEnabled = hasStringInArray(json, "fun_chinese",
                                "oralCourseHome");
                        // When bonus_vip_of_reg is absent, the current value is written back
                        // unchanged.
                        AppConstants.registerBonusVip = json.has("bonus_vip_of_reg")
                                ? json.get("bonus_vip_of_reg").getAsInt() : AppConstants.registerBonusVip;
                        // The server value fills csim only while the local value is still empty,
                        // so a value set earlier is never overwritten by a later startup call.
                        if (TextUtils.isEmpty(AppConstants.csim) && json.has("csim")) {
                            AppConstants.csim = json.get("csim").getAsString();
                        }
                        // Left unchanged when the key is absent.
                        if (json.has("skip_register")) {
                            AppConstants.skipRegister = json.get("skip_register").getAsInt();
                        }
                    } catch (Exception ignored) {
                    }
                }
                return user;
            }

            // Hands the finished response, holding the user with its session id, straight to the
            // caller's parser.
            @Override
            public void onSuccess(NetResponse<UserProfile> response) {
                callback.onSuccess(response);
            }
        };
    }

    /**
     * Builds the detail parameter as a hand-formatted JSON object from an evaluation `Result`. A
     * null list is written as the bare token null. A non-null list is joined with commas inside
     * brackets; for example, the elements 1 and 2 become [1,2].
     */
    private static String buildDetailJson(Result result) {
        String url;
        if (result.characterResults == null) {
            url = "null";
        }else {
            // The list elements are joined by their string form, so each element must print as a
            // valid JSON value for the output to parse.
            url = "[" + StringUtils.join(",", result.characterResults) + "]";
        }
        String userWords = "null";
        // Handled the same way as characterResults: null gives the token null, otherwise a
        // bracketed comma-joined list.
        if (result.redundantSyllables != null) {
            userWords = "[" + StringUtils.join(",", result.redundantSyllables) + "]";
        }
        // {"content":"","rhythm":x,"fluency":x,"integrity":x,"accuracy":x, "characterResults":[x], "redundantSyllables":[x]}
        return String.format(Locale.CHINA, "{\"content\":\"%s\",\"rhythm\":%.2f,\"fluency\":%.2f,\"integrity\":%.2f,\"accuracy\":%.2f,\"characterResults\":%s,\"redundantSyllables\":%s}",
                result.content, result.phone_score, result.fluency_score, result.integrity_score, result.accuracy_score, url, userWords);
    }

    /**
     * A true `set` sends flag 1 and false sends 0. The callback only receives a Boolean.
     */
    public void setGroupManager(String groupId, String targetUser, boolean set, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/group/setManager", callback);
        request.putParam("groupId", groupId);
        request.putParam("targetUser", targetUser);
        request.putIntParam("flag", set ? 1 : 0);
        request.setSilent(true);
        request.send();
    }

    /**
     * The callback is marked data-optional, like the other list and advert calls that use
     * `setDataOptional(true)`.
     */
    public void getImOfflineLast(PairAction<Boolean, JsonObject> callback) {
        NetRequest<JsonObject> request = newGetRequest("/api/soBot/im/offline/last", new ApiResultCallback<JsonObject>(callback) {}.setDataOptional(true));
        request.send();
    }

    /**
     * Sends the countryLang argument under the parameter name word. The sent request is returned
     * so the caller can keep hold of it.
     */
    public NetRequest<?> getLexiconList(String countryLang, PairAction<Boolean, List<Word2>> callback) {
        NetRequest<List<Word2>> request = createRequest(1, "/api/lexicon/getLexiconList", new ApiResultCallback<List<Word2>>(callback) {}.setDataOptional(true));
        request.putParam("word", countryLang);
        return request.send();
    }

    /**
     * Same 1/0 flag encoding as `setGroupManager`, here for muting.
     */
    public void setGroupMute(String groupId, boolean mute, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/group/setMute", callback);
        request.putParam("groupId", groupId);
        request.putIntParam("flag", mute ? 1 : 0);
        request.setSilent(true);
        request.send();
    }

    /**
     * Passes the given id as courseId.
     */
    public void getLiveCourseDetail(String itemId, PairAction<Boolean, CourseInfo> callback) {
        NetRequest<CourseInfo> request = newGetRequest("/api/liveCourse/detail", new ApiResultCallback<CourseInfo>(callback) {});
        request.putParam("courseId", itemId);
        request.send();
    }

    /**
     * Same 1/0 flag encoding as the other group toggles.
     */
    public void setGroupTop(String groupId, boolean top, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/group/setTop", callback);
        request.putParam("groupId", groupId);
        request.putIntParam("flag", top ? 1 : 0);
        request.setSilent(true);
        request.send();
    }

    /**
     * `reserve` chooses the followed list or the recommended list. The int arguments are sent as
     * pageNum and pageSize only when positive, so 0 falls back to whatever the server uses by
     * default.
     */
    public void getLiveCourseList(boolean reserve, int id, int itemType, PairAction<Boolean, List<CourseInfo>> callback) {
        String url = reserve ? "/api/liveCourse/followlist" : "/api/liveCourse/recommendlist";
        NetRequest<List<CourseInfo>> request = newGetRequest(url, new ApiResultCallback<List<CourseInfo>>(callback) {});
        if (id > 0) {
            request.putIntParam("pageNum", id);
        }
        if (itemType > 0) {
            request.putIntParam("pageSize", itemType);
        }
        request.send();
    }

    /**
     * An empty sigType sends a group message, with discoveryFlow as groupId. Otherwise it sends a
     * one-to-one social message with sigType as targetUser. In both cases the message argument is
     * sent as seq.
     */
    public void sendGroupMessage(String sigType, String discoveryFlow, int mediaType, String imUrl, long message, Action<Boolean> callback) {
        // The endpoint and the id field are both chosen by the same `TextUtils.isEmpty(sigType)`
        // test, so they always match.
        NetRequest<Void> request = newVoidRequest(1, TextUtils.isEmpty(sigType) ? "/api/group/msg/send" : "/api/social/msg/send", callback);
        if (TextUtils.isEmpty(sigType)) {
            request.putParam("groupId", discoveryFlow);
        }else {
            request.putParam("targetUser", sigType);
        }
        request.putIntParam("type", mediaType);
        request.putParam("content", imUrl);
        request.putLongParam("seq", message);
        request.setSilent(true);
        request.send();
    }

    /**
     * Each filter is optional: empty strings and non-positive page values are left out of the
     * query.
     */
    public void getLiveCourseReview(String tag, String text, int pageNum, int pageSize, PairAction<Boolean, List<CourseItem2>> callback) {
        NetRequest<List<CourseItem2>> request = newGetRequest("/api/liveCourse/review", new ApiResultCallback<List<CourseItem2>>(callback) {});
        if (!TextUtils.isEmpty(tag)) {
            request.putParam("courseId", tag);
        }
        if (!TextUtils.isEmpty(text)) {
            request.putParam("lecturerId", text);
        }
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Requests the current user's social profile with no parameters.
     */
    public void getSocialDetail(PairAction<Boolean, UserProfile> callback) {
        NetRequest<UserProfile> request = newGetRequest("/api/social/detail", new ApiResultCallback<UserProfile>(callback) {});
        request.send().setSilent(true);
    }

    /**
     * The given id is sent as courseId. The request is marked silent before sending, and slow
     * logging is turned off on it afterwards.
     */
    public void getLiveCourseStatus(String itemId, PairAction<Boolean, CourseInfo> callback) {
        NetRequest<CourseInfo> request = newGetRequest("/api/liveCourse/status", new ApiResultCallback<CourseInfo>(callback) {});
        request.putParam("courseId", itemId);
        request.setSilent(true).send();
        request.disableSlowLog(true);
    }

    /**
     * Sends a JSON body, not form params. The first int is turned into a string for targetUser,
     * while the other two ints stay numbers under reportType and reason.
     */
    public void submitReport(int giftId, int courseId, int amount, String chatId, Action<Boolean> callback) {
        JsonObject param = new JsonObject();
        param.addProperty("targetUser", String.valueOf(giftId));
        param.addProperty("reportType", courseId);
        param.addProperty("reason", amount);
        param.addProperty("remark", chatId);
        NetRequest<Void> request = newVoidRequest(1, "/api/social/report/submit", callback);
        request.setBody(param.toString());
        request.send();
    }

    /**
     * Sends the pos argument as the group parameter and expects a list of `LocalizedText`.
     */
    public void getMultiData(String pos, PairAction<Boolean, List<LocalizedText>> callback) {
        NetRequest<List<LocalizedText>> request = newGetRequest("/api/multidata", new ApiResultCallback<List<LocalizedText>>(callback) {});
        request.putParam("group", pos);
        request.setSilent(true).send();
    }

    /**
     * An empty or null userId returns (false, null) at once and sends no request.
     */
    public void getSocialUser(final String userId, final PairAction<Boolean, UserProfile> callback) {
        if (StringUtils.isEmpty(userId)) {
            callback.accept(false, null);
            return;
        }
        NetRequest<UserProfile> request = newGetRequest("/api/social/user/" + userId, new JsonResultParser<UserProfile>() {
            @Override
            public void onSuccess(NetResponse<UserProfile> response) {
                // Every error ends in (false, null). An API error with code 201 also posts the
                // user id on the event bus under the tag event_social_user_deleted before that
                // callback.
                if (response.hasError()) {
                    if (response.isApiError() && ((ApiError) response.getError()).getCode() == 201) {
                        // 用户已经删除
                        Logger.debug("TIM", "Deleted user: " + userId);
                        EventBus.getDefault().post(userId, "event_social_user_deleted");
                    }
                    callback.accept(false, null);
                    return;
                }
                callback.accept(true, response.getData());
            }
        });
        request.setSilent(true).send();
    }

    /**
     * Paging follows the same rule as elsewhere: values of 0 or less are left out.
     */
    public void getSimpleRecommendCourses(int pageNum, int pageSize, PairAction<Boolean, List<CourseDetail>> callback) {
        NetRequest<List<CourseDetail>> request =
                newGetRequest("/api/simpleCourse/recoExpeCourseList", new ApiResultCallback<List<CourseDetail>>(callback) {});
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Builds the filter from `RegionSelection` and sends only values inside their accepted ranges.
     * sex must be 1 or 2, and each degree bound must be 1 to 6. userType 1 or 2 is shifted down
     * and sent as 0 or 1. Region codes are sent when non-empty. A null region sends no filter at
     * all.
     */
    public void getSocialUsers(boolean recommend, RegionSelection region, String callId, int courseId, int itemType, PairAction<Boolean, List<UserProfile>> callback) {
        String url = recommend ? "/api/social/recommendUser" : "/api/social/online";
        NetRequest<List<UserProfile>> request = newGetRequest(url, new ApiResultCallback<List<UserProfile>>(callback) {});
        if (region != null) {
            if (region.sex == 1 || region.sex == 2) {
                request.putIntParam("sex", region.sex);
            }
            if (region.fromDegree >= 1 && region.fromDegree <= 6) {
                request.putIntParam("fromDegree", region.fromDegree);
            }
            if (region.toDegree >= 1 && region.toDegree <= 6) {
                request.putIntParam("toDegree", region.toDegree);
            }
            // Shifted by one: a selection of 2 goes out as userType=1, and 0 or other values are
            // not sent.
            if (region.userType == 1 || region.userType == 2) {
                request.putIntParam("userType", region.userType - 1);
            }
            if (!TextUtils.isEmpty(region.codes)) {
                request.putParam("region", region.codes);
            }
        }
        // callId is sent as the nickname search term when non-empty; courseId and itemType act as
        // pageNum and pageSize.
        if (!TextUtils.isEmpty(callId)) {
            request.putParam("nickname", callId);
        }
        if (courseId > 0) {
            request.putIntParam("pageNum", courseId);
        }
        if (itemType > 0) {
            request.putIntParam("pageSize", itemType);
        }
        request.send();
    }

    /**
     * `forPrivate` chooses between the private list and the sp list; the type, pageNum and
     * pageSize values are each optional.
     */
    public void getOnlineClassList(boolean forPrivate, String tag, int pageNum, int pageSize, PairAction<Boolean, List<CourseInfo>> callback) {
        String url = forPrivate ? "/api/onlineClass/listForPrivate" : "/api/onlineClass/listForSp";
        NetRequest<List<CourseInfo>> request = newGetRequest(url, new ApiResultCallback<List<CourseInfo>>(callback) {});
        if (!TextUtils.isEmpty(tag)) {
            request.putParam("type", tag);
        }
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Same nickname and paging handling as `getSocialUsers`, with no region filter.
     */
    public void getWholeUsers(String callId, int courseId, int itemType, PairAction<Boolean, List<UserProfile>> callback) {
        NetRequest<List<UserProfile>> request = newGetRequest("/api/social/wholeUser", new ApiResultCallback<List<UserProfile>>(callback) {});
        if (!TextUtils.isEmpty(callId)) {
            request.putParam("nickname", callId);
        }
        if (courseId > 0) {
            request.putIntParam("pageNum", courseId);
        }
        if (itemType > 0) {
            request.putIntParam("pageSize", itemType);
        }
        request.setSilent(true).send();
    }

    /**
     * The id becomes a path segment, so /api/active/ followed by the id. This is the only callback
     * in the class with `setWrapped(false)`.
     */
    public void getActive(String id, PairAction<Boolean, JsonObject> callback) {
        ApiResultCallback<JsonObject> resultCallback = new ApiResultCallback<JsonObject>(callback) {};
        resultCallback.setWrapped(false);
        NetRequest<JsonObject> request = newGetRequest("/api/active/" + id, resultCallback);
        request.send();
    }

    /**
     * The sigType argument is sent as the type query parameter.
     */
    public void getSpGroups(String sigType, PairAction<Boolean, List<LocalizedLabel>> callback) {
        NetRequest<List<LocalizedLabel>> request = newGetRequest("/api/onlineClass/spgroup", new ApiResultCallback<List<LocalizedLabel>>(callback) {});
        request.putParam("type", sigType);
        request.setSilent(true).send();
    }

    /**
     * Passes `startup` as true to `wrapAuthCallback`, so this response also updates
     * `AppConstants`. The request is returned after sending.
     */
    public NetRequest<?> getStartup(JsonResultParser<UserProfile> callback) {
        NetRequest<UserProfile> request = newGetRequest("/api/startup", wrapAuthCallback(callback, true));
        request.send();
        return request;
    }

    /**
     * The four strings are sent in order as email, verificationId, verifyCode and password. The
     * verificationId presumably comes from the id that `sendBindMailCode` extracts.
     */
    public void bindEmail(String callId, String sigType, String lastFeedback, String discoveryFlow, JsonResultParser<Void> callback) {
        NetRequest<Void> request = createRequest(1, "/api/userInfo/bindEmailV2", callback);
        request.putParam("email", callId);
        request.putParam("verificationId", sigType);
        request.putParam("verifyCode", lastFeedback);
        request.putParam("password", discoveryFlow);
        request.send();
    }

    /**
     * Sends planId under the parameter name catelogId, spelled as the server expects, and parses a
     * `StudyCatalog`.
     */
    public void startStudyPlan(String planId, PairAction<Boolean, StudyCatalog> callback) {
        ApiResultCallback<StudyCatalog> resultCallback = new ApiResultCallback<StudyCatalog>(callback) {};
        NetRequest<StudyCatalog> request = MiscServerApi.this.createRequest(1, "/api/studyPlan/start", resultCallback);
        request.putParam("catelogId", planId);
        request.send();
    }

    /**
     * Sends the tag argument as advertId.
     */
    public void clickAdvert(String tag, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/advert/click", callback);
        request.putParam("advertId", tag);
        request.setSilent(true).send();
    }

    /**
     * The endpoint is chosen by the item's runtime type, checked in this order, and the first
     * match wins. An item of any other type returns at once, with no request and no callback.
     */
    public void buyCourse(CourseItem item, Action<Boolean> callback) {
        String url;
        if (item instanceof Course) {
            url = "/api/oralCourse/buy";
        } else if (item instanceof com.gartera.chiease.course.Course) {
            url = "/api/dubCourse/buy";
        } else if (item instanceof com.gartera.chiease.course2.Course) {
            url = "/api/customCourse/buy";
        } else if (item instanceof VideoLesson) {
            url = "/api/videoCourse/buy";
        } else if (item instanceof CourseDetail) {
            url = "/api/simpleCourse/buy";
        } else {
            return;
        }
        NetRequest<Void> request = newVoidRequest(1, url, callback);
        request.putParam("courseId", item.getCourseId());
        request.send();
    }

    /**
     * An empty or null planId selects the zero-base plan endpoint with no planId parameter; any
     * other value selects the detail endpoint with planId attached.
     */
    public void getStudyPlanDetail(String planId, PairAction<Boolean, StudyPlan> callback) {
        NetRequest<StudyPlan> request;
        if (TextUtils.isEmpty(planId)) {
            request = newGetRequest("/api/studyPlan/getZeroBasePlanDetail", new ApiResultCallback<StudyPlan>(callback) {});
        }else {
            request = newGetRequest("/api/studyPlan/detail", new ApiResultCallback<StudyPlan>(callback) {});
            request.putParam("planId", planId);
        }
        request.send();
    }

    /**
     * The four strings go out as entityType, entityId, content and imagePaths. The path is spelled
     * feekback here and in the other feedback calls.
     */
    public NetRequest<?> submitConsult(String entityType, String entityId, String discoveryFlow, String lastFeedback, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/feekback/consult", callback);
        request.putParam("entityType", entityType);
        request.putParam("entityId", entityId);
        request.putParam("content", discoveryFlow);
        request.putParam("imagePaths", lastFeedback);
        return request.send();
    }

    /**
     * Sends a JSON body with orderId as edId and productId as paymentWay. The result is parsed as
     * a string.
     */
    public void buyElecData(String orderId, String productId, PairAction<Boolean, String> callback) {
        NetRequest<String> request = createRequest(1, "/api/elecData/buy", new ApiResultCallback<String>(callback) {});
        JsonObject param = new JsonObject();
        param.addProperty("edId", orderId);
        param.addProperty("paymentWay", productId);
        request.setBody(param.toString());
        request.send();
    }

    /**
     * postId is sent as partId; `submitPartStudy` is the matching submit call.
     */
    public void initPartStudy(String postId, PairAction<Boolean, StudyPart> callback) {
        NetRequest<StudyPart> request = createRequest(1, "/api/studyPlan/initPartStudy", new ApiResultCallback<StudyPart>(callback) {});
        request.putParam("partId", postId);
        request.send();
    }

    /**
     * id is sent only when non-empty; every other field is always sent, including nulls.
     */
    public void applyForm(String id, String sel, String formcode, String region, String city, String workplace, String phone, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/formdata/apply", callback);
        if (!TextUtils.isEmpty(id)) {
            request.putParam("id", id);
        }
        request.putParam("sel", sel);
        request.putParam("region", region);
        request.putParam("city", city);
        request.putParam("workplace", workplace);
        request.putParam("phone", phone);
        request.putParam("formcode", formcode);
        request.send();
    }

    /**
     * paymentWay is added to the JSON body only when instanceId is non-empty.
     */
    public void buyOnlineClass(String id, String instanceId, PairAction<Boolean, String> callback) {
        JsonObject param = new JsonObject();
        param.addProperty("id", id);
        if (!TextUtils.isEmpty(instanceId)) {
            param.addProperty("paymentWay", instanceId);
        }
        NetRequest<String> request = createRequest(1, "/api/onlineClass/buy", new ApiResultCallback<String>(callback) {});
        request.setBody(param.toString());
        request.send();
    }

    /**
     * The callback gets the response's total count instead of a success flag. An error or null
     * data gives (0, null). The request always carries ver=2.
     */
    public void getStudyRecord(int pageNum, int pageSize, PairAction<Integer, List<CourseChapter>> callback) {
        NetRequest<List<CourseChapter>> request = newGetRequest("/api/userCourse/studyRecord", new JsonResultParser<List<CourseChapter>>() {
            @Override
            public void onSuccess(NetResponse<List<CourseChapter>> response) {
                if (response.hasError() || response.getData() == null) {
                    callback.accept(0, null);
                    return;
                }
                callback.accept(response.getTotalCount(), response.getData());
            }
        });
        request.putParam("ver", "2");
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Posts to the same endpoint as `applyForm`, but with username and whatsapp fields and without
     * city or workplace.
     */
    public void applyForm2(String id, String title, String formcode, String callId, String countryId, String description, String lastFeedback, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/formdata/apply", callback);
        if (!TextUtils.isEmpty(id)) {
            request.putParam("id", id);
        }
        request.putParam("sel", title);
        request.putParam("username", callId);
        request.putParam("region", countryId);
        request.putParam("phone", description);
        request.putParam("whatsapp", lastFeedback);
        request.putParam("formcode", formcode);
        request.send();
    }

    /**
     * activityId is left out only when sigType is null; an empty string is still sent.
     */
    public void buyVip(String id, String sigType, String productId, PairAction<Boolean, String> callback) {
        NetRequest<String> request = createRequest(1, "/api/userOrder/buyVip", new ApiResultCallback<String>(callback) {});
        request.putParam("goodsId", id);
        if (sigType != null) {
            request.putParam("activityId", sigType);
        }
        request.putParam("paymentWay", productId);
        request.send();
    }

    public void getStudyReport(PairAction<Boolean, JsonObject> callback) {
        NetRequest<JsonObject> request = newGetRequest("/api/userInfo/studyReport", new ApiResultCallback<JsonObject>(callback) {});
        request.send();
    }

    /**
     * The text is sent as errorMsg, with the request marked silent.
     */
    public void reportError(String richTextContent, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/errorlog", callback);
        request.putParam("errorMsg", richTextContent);
        request.setSilent(true).send();
    }

    /**
     * The app's own package name is sent with each check, and the request is returned after
     * sending.
     */
    public NetRequest<?> checkVersion(String localizedContent, JsonResultParser<AppUpdate> callback) {
        NetRequest<AppUpdate> request = newGetRequest("/api/checkVersion", callback);
        request.putParam("packageName", getContext().getPackageName());
        request.putParam("from", localizedContent);
        request.send();
        return request;
    }

    /**
     * The category code is always sent; page values only when positive.
     */
    public void listSimpleCoursesByCategory(String description, int pageNum, int pageSize, PairAction<Boolean, List<CourseDetail>> callback) {
        NetRequest<List<CourseDetail>> request =
                newGetRequest("/api/simpleCourse/v2/listByCateCode", new ApiResultCallback<List<CourseDetail>>(callback) {});
        request.putParam("categoryCode", description);
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * The formcode is fixed to live4sale, unlike `applyForm`, where the caller supplies it.
     */
    public void bookLive(String callId, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/formdata/book", callback);
        request.putParam("id", callId);
        request.putParam("formcode", "live4sale");
        request.send();
    }

    /**
     * The boolean is sent as Y for true and N for false under collection.
     */
    public NetRequest<?> setLexiconCollection(String itemId, boolean error, Action<Boolean> callback) {
        NetRequest<Void> request = createRequest(1, "/api/lexiconList/lexiconCollection", new ApiResultCallback<Void>(callback) {});
        request.putParam("lexiconId", itemId);
        request.putParam("collection", error ? "Y" : "N");
        return request.send();
    }

    public NetRequest<?> getStudyData(JsonResultParser<StudyStatus> callback) {
        NetRequest<StudyStatus> request = newGetRequest("/api/userInfo/studyData", callback);
        request.send();
        return request;
    }

    /**
     * pathType is sent as the like value.
     */
    public void likeLiveCourse(String callId, int pathType, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/liveCourse/like", callback);
        request.putParam("courseId", callId);
        request.putIntParam("like", pathType);
        request.setSilent(true).send();
    }

    /**
     * Sends a request with no parameters to the cancel endpoint.
     */
    public void cancel(Action<Boolean> callback) {
        NetRequest<Void> request = newVoidGetRequest("/api/cancel", callback);
        request.send();
    }

    public NetRequest<?> getVipData(PairAction<Boolean, VipInfo> callback) {
        NetRequest<VipInfo> request = newGetRequest("/api/vip/userVipData", new ApiResultCallback<VipInfo>(callback) {});
        return request.send();
    }

    /**
     * Extracts the coin field from the response object as an Integer. Success is reported as the
     * absence of an error, with the parsed coin count, which may be null.
     */
    public NetRequest<?> afterShare(String discoveryFlow, String requestSource, PairAction<Boolean, Integer> callback) {
        NetRequest<Integer> request = createRequest(1, "/api/shareInfo/afterShare", new JsonResultParser<Integer>() {
            @Override
            public void onSuccess(NetResponse<Integer> response) {
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement e) throws Exception {
                JsonObject json = e.getAsJsonObject();
                return super.fromJsonElement(json.get("coin"));
            }
        });
        request.putParam("shareId", discoveryFlow);
        request.putParam("shareChannel", requestSource);
        return request.send();
    }

    /**
     * paymentWay goes into the JSON body only when non-empty. The result string is built from two
     * optional fields of the response.
     */
    public void exchangeCoin(String goodsId, String paymentWay, PairAction<Boolean, String> callback) {
        JsonObject param = new JsonObject();
        param.addProperty("goodsId", goodsId);
        if (!TextUtils.isEmpty(paymentWay)) {
            param.addProperty("paymentWay", paymentWay);
        }
        NetRequest<String> request = createRequest(1, "/api/coinGoods/v2/exchange/", new ApiResultCallback<String>(callback){
            @Override
            public String fromJsonElement(JsonElement element) throws Exception {
                JsonObject json = element.getAsJsonObject();
                // Each field is treated as missing both when the key is absent and when it holds
                // JSON null, so neither case throws.
                String sign = json.has("sign") && !json.get("sign").isJsonNull() ? json.get("sign").getAsString() : null;
                String orderCode = json.has("orderCode") && !json.get("orderCode").isJsonNull() ? json.get("orderCode").getAsString() : null;
                // sign and orderCode are passed to `StringUtils.emptyToDefault`, with orderCode as
                // the default.
                return StringUtils.emptyToDefault(sign, orderCode);
            }
        });
        request.setBody(param.toString());
        request.send();
    }

    public void getVipList(PairAction<Boolean, List<PurchaseItem>> callback) {
        NetRequest<List<PurchaseItem>> request = newGetRequest("/api/vip/list", new ApiResultCallback<List<PurchaseItem>>(callback) {}.setDataOptional(true));
        request.send();
    }

    /**
     * Reports a slow request's URL and elapsed time, taken from the `SlowRequest` record.
     */
    public void reportSlowLog(SlowRequest options, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/slowlog", callback);
        request.putParam("url", options.getUrl());
        request.putLongParam("duration", options.getElapseTime());
        request.setSilent(true).send();
    }

    /**
     * A non-empty instanceSn is sent alone as instanceId; otherwise callId is sent as courseId.
     */
    public void exitOnlineClass(String callId, String instanceSn, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidGetRequest("/api/onlineClass/exit", callback);
        if (TextUtils.isEmpty(instanceSn)) {
            request.putParam("courseId", callId);
        }else {
            request.putParam("instanceId", instanceSn);
        }
        request.setSilent(true).send();
    }

    /**
     * The duration string becomes the raw request body, so the caller must pass it already
     * formatted.
     */
    public NetRequest<?> increaseTime(String duration, JsonResultParser<Void> callback) {
        NetRequest<Void> request = createRequest(1, "/api/userPunch/increaseTime", callback);
        request.setBody(duration);
        request.send();
        return request;
    }

    /**
     * Sends punchId as a form parameter and returns the sent request.
     */
    public NetRequest<?> punch(String punchId, JsonResultParser<Void> callback) {
        NetRequest<Void> request = createRequest(1, "/api/userPunch/punch", callback);
        request.putParam("punchId", punchId);
        return request.send();
    }

    /**
     * The caller decides whether the request is silent.
     */
    public void getStudyPlanSummary(boolean silent, PairAction<Boolean, StudyPlanSummary> callback) {
        NetRequest<StudyPlanSummary> request = newGetRequest("/api/studyPlan/summary", new ApiResultCallback<StudyPlanSummary>(callback) {});
        request.setSilent(silent);
        request.send();
    }

    /**
     * listId is sent as the raw body, not as a named parameter.
     */
    public void submitPartStudy(String listId, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/studyPlan/submitPartStudy", callback);
        request.setBody(listId);
        request.send();
    }

    /**
     * The token is sent as the word parameter and the result parsed as oral-course sections.
     */
    public void findParagraph(String token, PairAction<Boolean, List<Section>> callback) {
        NetRequest<List<Section>> request = newGetRequest("/api/oralCourse/findParagraph", new ApiResultCallback<List<Section>>(callback) {});
        request.putParam("word", token);
        request.setSilent(true).send();
    }

    /**
     * Sends userientId as courseId, position as type, imId as content and userId as seq.
     */
    public void sendLiveMessage(String userientId, int position, String imId, long userId, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/liveCourse/sendmsg", callback);
        request.putParam("courseId", userientId);
        request.putIntParam("type", position);
        request.putParam("content", imId);
        request.putLongParam("seq", userId);
        request.setSilent(true).send();
    }

    /**
     * question, answer and questionId are sent as entityType, entityId and choices; formcode is
     * sent as content only when non-empty.
     */
    public void submitSuggest(String question, String answer, String questionId, String formcode, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/feekback/suggest", callback);
        request.putParam("entityType", question);
        request.putParam("entityId", answer);
        request.putParam("choices", questionId);
        if (!TextUtils.isEmpty(formcode)) {
            request.putParam("content", formcode);
        }
        request.send();
    }

    public void getActiveEnterConfig(PairAction<Boolean, JsonObject> callback) {
        NetRequest<JsonObject> request = newGetRequest("/api/active/enter/config", new ApiResultCallback<JsonObject>(callback) {});
        request.send();
    }

    /**
     * Goes through `wrapAuthCallback` without the startup settings, so only the user and session
     * id are parsed.
     */
    public NetRequest<?> login(String callId, String itemId, JsonResultParser<UserProfile> callback) {
        NetRequest<UserProfile> request = createRequest(1, "/api/login", wrapAuthCallback(callback, false));
        request.putParam("username", callId);
        request.putParam("password", itemId);
        request.send();
        return request;
    }

    public void getActiveHistory(PairAction<Boolean, JsonArray> callback) {
        NetRequest<JsonArray> request = newGetRequest("/api/active/history", new ApiResultCallback<JsonArray>(callback) {});
        request.send();
    }

    /**
     * Email login uses the verificationId and verifyCode pair obtained after `sendLoginCode`.
     */
    public NetRequest<?> loginMail(String callId, String sigType, String lastFeedback, JsonResultParser<UserProfile> callback) {
        NetRequest<UserProfile> request = createRequest(1, "/api/loginMail", wrapAuthCallback(callback, false));
        request.putParam("email", callId);
        request.putParam("verificationId", sigType);
        request.putParam("verifyCode", lastFeedback);
        request.send();
        return request;
    }

    public void getAdvert(String itemId, PairAction<Boolean, Advert> callback) {
        NetRequest<Advert> request = newGetRequest("/api/advert/app/getAd", new ApiResultCallback<Advert>(callback) {});
        request.putParam("advertId", itemId);
        request.send();
    }

    /**
     * Every map entry becomes a request parameter under its own key, so the caller decides which
     * provider fields are sent.
     */
    public NetRequest<?> thirdLogin(Map<String, String> entry, JsonResultParser<UserProfile> callback) {
        NetRequest<UserProfile> request = createRequest(1, "/api/thirdLogin", wrapAuthCallback(callback, false));
        for (Map.Entry<String, String> ent : entry.entrySet()) {
            request.putParam(ent.getKey(), ent.getValue());
        }
        request.send();
        return request;
    }

    /**
     * Sends the pos argument as advertGroup and returns the sent request.
     */
    public NetRequest<?> getAdvertList(String pos, PairAction<Boolean, List<Advert>> callback) {
        NetRequest<List<Advert>> request = this.newGetRequest("/api/advert/list", new ApiResultCallback<List<Advert>>(callback) {}.setDataOptional(true));
        request.putParam("advertGroup", pos);
        return request.send();
    }

    /**
     * The session header 5idea-sid is added only when authToken is non-empty. Otherwise the
     * request goes out with whatever headers the base request carries.
     */
    public NetRequest<?> logout(String authToken, JsonResultParser<Void> callback) {
        NetRequest<Void> request = newGetRequest("/api/logout", callback);
        if (!TextUtils.isEmpty(authToken)) {
            request.putHeader("5idea-sid", authToken);
        }
        request.send();
        return request;
    }

    /**
     * Same advertGroup parameter as `getAdvertList`, but for a single advert and with the request
     * silent.
     */
    public void getAdvertOne(String tag, PairAction<Boolean, Advert> callback) {
        NetRequest<Advert> request = this.newGetRequest("/api/advert/one", new ApiResultCallback<Advert>(callback) {}.setDataOptional(true));
        request.putParam("advertGroup", tag);
        request.setSilent(true).send();
    }

    /**
     * Sends productId as orderId, paymentWay as paymentTradeNo and chatId as orderToken.
     */
    public NetRequest<?> paySuccess(String productId, String paymentWay, String chatId, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/userOrder/paySuccess", callback);
        request.putParam("orderId", productId);
        request.putParam("paymentTradeNo", paymentWay);
        request.putParam("orderToken", chatId);
        return request.send();
    }

    /**
     * Same advertGroup parameter as the other advert calls, here for a single popup advert.
     */
    public void getAdvertPopup(String pos, PairAction<Boolean, Advert> callback) {
        NetRequest<Advert> request = newGetRequest("/api/advert/popup", new ApiResultCallback<Advert>(callback) {}.setDataOptional(true));
        request.putParam("advertGroup", pos);
        request.send();
    }

    /**
     * Registration sends email and password and parses the same userInfo and sessionId shape as
     * login.
     */
    public NetRequest<?> register(String callId, String itemId, JsonResultParser<UserProfile> callback) {
        NetRequest<UserProfile> request = createRequest(1, "/api/register", wrapAuthCallback(callback, false));
        request.putParam("email", callId);
        request.putParam("password", itemId);
        request.send();
        return request;
    }

    /**
     * Builds and sends in one expression, returning the sent request.
     */
    public NetRequest<?> getPreSaleCoursePkg(PairAction<Boolean, List<Advert>> callback) {
        return newGetRequest("/api/advert/preSaleCoursePkg", new ApiResultCallback<List<Advert>>(callback) {}.setDataOptional(true)).send();
    }

    /**
     * Passes a null `Action` to the callback wrapper, so the caller gets no result. The body is
     * hand-built JSON whose tag field is 1 when `success` is true and 2 when false.
     */
    public void logEvent(boolean success) {
        NetRequest<Void> request = createRequest(1, "/api/event/log", new ApiResultCallback<Void>((Action<Boolean>) null) {});
        String body = "{\"eventType\": 1," +
                "\"tag\":" + (success ? 1 : 2) + "," +
                "\"tagNext\": 20}";
        request.setBody(body);
        request.send();
    }

    /**
     * Sends the pos argument as columnKey and parses one `Article`.
     */
    public NetRequest<?> getArticleByColumnKey(String pos, JsonResultParser<Article> callback) {
        NetRequest<Article> request = createRequest(1, "/api/article/getOneArticleByColumnKey", callback);
        request.putParam("columnKey", pos);
        request.send();
        return request;
    }

    /**
     * Uses the verificationId and verifyCode obtained after `sendResetPwdCode`.
     */
    public void resetPassword(String callId, String sigType, String lastFeedback, String discoveryFlow, JsonResultParser<Void> callback) {
        NetRequest<Void> request = createRequest(1, "/api/resetPassword", callback);
        request.putParam("email", callId);
        request.putParam("verificationId", sigType);
        request.putParam("verifyCode", lastFeedback);
        request.putParam("password", discoveryFlow);
        request.send();
    }

    /**
     * Takes no parameters and returns the sent request.
     */
    public NetRequest<?> getRecommendOralCourses(JsonResultParser<List<Course>> callback) {
        NetRequest<List<Course>> request = this.newGetRequest("/api/oralCourse/listByRecommend", callback);
        request.send();
        return request;
    }

    /**
     * Parameter names are numbered from 1: the list ["a", "b"] sends step1=a and step2=b. An empty
     * list sends no step fields.
     */
    public void submitChoices(ArrayList<String> choices, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/index/submitChoiceEx", callback);
        for (int i = 1; i <= choices.size(); i++) {
            request.putParam("step" + i, choices.get(i - 1));
        }
        request.send();
    }

    /**
     * Always asks for the first page of 20 goods in the given category.
     */
    public void getCoinGoods(String sigCode, PairAction<Boolean, List<Goods>> callback) {
        NetRequest<List<Goods>> request = newGetRequest("/api/coinGoods/v2/queryPageGoods", new ApiResultCallback<List<Goods>>(callback) {});
        request.putParam("categoryId", sigCode);
        request.putIntParam("pageSize", 20);
        request.putIntParam("pageNum", 1);
        request.send();
    }

    /**
     * The id becomes a path segment of the detail URL.
     */
    public void getCoinGoodsDetail(String id, PairAction<Boolean, Goods> callback) {
        NetRequest<Goods> request = newGetRequest("/api/coinGoods/v2/detail/" + id, new ApiResultCallback<Goods>(callback) {});
        request.send();
    }

    /**
     * The response object's id field is parsed as the result string and handed to the caller's
     * parser unchanged.
     */
    public NetRequest<?> sendBindMailCode(String callId, JsonResultParser<String> callback) {
        NetRequest<String> request = createRequest(1, "/api/sendBindMailCode", new JsonResultParser<String>() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                callback.onSuccess(response);
            }

            @Override
            public String fromJsonElement(JsonElement e) throws Exception {
                JsonObject json = e.getAsJsonObject();
                return super.fromJsonElement(json.get("id"));
            }
        });
        request.putParam("mail", callId);
        request.send();
        return request;
    }

    /**
     * Sends the given id as courseId and imCallSid as pass.
     */
    public void verifyLive(String serviceId, String imCallSid, PairAction<Boolean, CourseInfo> callback) {
        NetRequest<CourseInfo> request = createRequest(1, "/api/liveCourse/verify", new ApiResultCallback<CourseInfo>(callback) {});
        request.putParam("courseId", serviceId);
        request.putParam("pass", imCallSid);
        request.send();
    }

    /**
     * Takes no parameters and parses a list of goods categories.
     */
    public void getCateGoodsList(PairAction<Boolean, List<Goods.GoodsCategory>> callback) {
        NetRequest<List<Goods.GoodsCategory>> request = newGetRequest("/api/coinGoods/v2/cateGoodsList", new ApiResultCallback<List<Goods.GoodsCategory>>(callback) {});
        request.send();
    }

    /**
     * Same id extraction as `sendBindMailCode`; the id is then used by `loginMail`.
     */
    public NetRequest<?> sendLoginCode(String callId, JsonResultParser<String> callback) {
        NetRequest<String> request = createRequest(1, "/api/sendLoginCode", new JsonResultParser<String>() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                callback.onSuccess(response);
            }

            @Override
            public String fromJsonElement(JsonElement e) throws Exception {
                JsonObject json = e.getAsJsonObject();
                return super.fromJsonElement(json.get("id"));
            }
        });
        request.putParam("mail", callId);
        request.send();
        return request;
    }

    /**
     * Checks a mail code using the same three fields that the login and reset calls send.
     */
    public void verifyMailCode(String callId, String sigType, String lastFeedback, JsonResultParser<Void> callback) {
        NetRequest<Void> request = this.createRequest(1, "/api/verifyMailCode", callback);
        request.putParam("email", callId);
        request.putParam("verificationId", sigType);
        request.putParam("verifyCode", lastFeedback);
        request.send();
    }

    /**
     * coinUse is always sent, even when 0; busType and paging are sent only when set.
     */
    public void getCoinRecords(String busType, int coinUse, int pageNum, int pageSize, PairAction<Boolean, List<CoinRecord>> callback) {
        NetRequest<List<CoinRecord>> request = this.newGetRequest("/api/userCoinRecord/list", new ApiResultCallback<List<CoinRecord>>(callback) {}.setDataOptional(true));
        if (!TextUtils.isEmpty(busType)) {
            request.putParam("busType", busType);
        }
        request.putIntParam("coinUse", coinUse);
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Same id extraction as the other mail-code requests; the id feeds `resetPassword`.
     */
    public NetRequest<?> sendResetPwdCode(String callId, JsonResultParser<String> callback) {
        NetRequest<String> request = createRequest(1, "/api/sendResetPwdCode", new JsonResultParser<String>() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                callback.onSuccess(response);
            }

            @Override
            public String fromJsonElement(JsonElement e) throws Exception {
                JsonObject json = e.getAsJsonObject();
                return super.fromJsonElement(json.get("id"));
            }
        });
        request.putParam("mail", callId);
        request.send();
        return request;
    }

    /**
     * Paging values are sent only when positive.
     */
    public void getWorkplaceList(int pageNum, int pageSize, PairAction<Boolean, List<Word2>> callback) {
        NetRequest<List<Word2>> request = this.newGetRequest("/api/lexicon/workplaceList", new ApiResultCallback<List<Word2>>(callback) {});
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * The id becomes a path segment of the consult URL.
     */
    public void getConsultFeedback(String id, PairAction<Boolean, List<Feedback>> callback) {
        NetRequest<List<Feedback>> request = newGetRequest("/api/feekback/consult/" + id, new ApiResultCallback<List<Feedback>>(callback) {});
        request.send();
    }

    /**
     * Always asks for the dailyOnePause advert group. On success the callback also gets the
     * response's msg extra, cast to String. On error all three values are false, null and null.
     */
    public NetRequest<?> getAdvertListWithCallback(final TripleAction<Boolean, String, List<Advert>> callback) {
        NetRequest<List<Advert>> request = this.newGetRequest("/api/advert/list", new JsonResultParser<List<Advert>>() {
            @Override
            public void onSuccess(NetResponse<List<Advert>> response) {
                if (response.hasError()) {
                    callback.accept(false, null, null);
                }else {
                    callback.accept(true, (String) response.getExtra("msg"), response.getData());
                }
            }
        });
        request.putParam("advertGroup", "dailyOnePause");
        request.setSilent(true);
        return request.send();
    }

    /**
     * Delegates to `buildShareChallenge`, passing the answer argument as the challenge id.
     */
    public NetRequest<?> shareDubChallenge(String answer, Result result, JsonResultParser<ShareInfo> callback) {
        return buildShareChallenge("/api/shareInfo/shareDubChallenge", answer, result, callback);
    }

    /**
     * Each score is cast to int, which truncates: 87.9 is sent as 87. The rhythm score comes from
     * phone_score, matching the rhythm field in `buildDetailJson`.
     */
    private NetRequest<?> buildShareChallenge(String url, String challengeId, Result result, JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = createRequest(1, url, callback);
        request.putParam("challengeId", challengeId);
        request.putParam("score", String.valueOf((int) result.total_score));
        request.putParam("rhythmScore", String.valueOf((int) result.phone_score));
        request.putParam("fluencyScore", String.valueOf((int) result.fluency_score));
        request.putParam("accuracyScore", String.valueOf((int) result.accuracy_score));
        request.putParam("integrityScore", String.valueOf((int) result.integrity_score));
        request.send();
        return request;
    }

    /**
     * Takes no parameters and parses one `VideoClip`.
     */
    public void getDailyToday(PairAction<Boolean, VideoClip> callback) {
        NetRequest<VideoClip> request = newGetRequest("/api/daily/today", new ApiResultCallback<VideoClip>(callback) {});
        request.send();
    }

    /**
     * Sends callId as inviteCode.
     */
    public void shareInvite(String callId, JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = createRequest(1, "/api/shareInfo/shareInvite", callback);
        request.putParam("inviteCode", callId);
        request.send();
    }

    /**
     * Paging values are sent only when positive.
     */
    public void getDailyPrevList(int pageNum, int pageSize, PairAction<Boolean, List<VideoClip>> callback) {
        NetRequest<List<VideoClip>> request = newGetRequest("/api/daily/prevlist", new ApiResultCallback<List<VideoClip>>(callback) {});
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Sends itemId as courseId.
     */
    public void shareOnlineCourse(String itemId, JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = createRequest(1, "/api/shareInfo/shareOnlineCourse", callback);
        request.putParam("courseId", itemId);
        request.send();
    }

    /**
     * The int becomes a path segment. Logging is turned off on the callback, and the request is
     * silent.
     */
    public void getDailyPrev(int userId, PairAction<Boolean, VideoClip> callback) {
        NetRequest<VideoClip> request = newGetRequest("/api/daily/prev/" + userId, new ApiResultCallback<VideoClip>(callback) {}.setLogging(false));
        request.setSilent(true).send();
    }

    /**
     * Uses the same score fields as the dub challenge share, sent to the oral endpoint.
     */
    public NetRequest<?> shareOralChallenge(String studyId, Result result, JsonResultParser<ShareInfo> callback) {
        return buildShareChallenge("/api/shareInfo/shareOralChallenge", studyId, result, callback);
    }

    /**
     * totalCoin is the sum of the two int arguments, for example 3 + 2 = 5. The three lists are
     * sent as Gson JSON arrays, and only when non-null and non-empty.
     */
    public NetRequest<?> shareSimpleCourse(ScoredLesson lesson, int accuracy, int proficiency, String fluency, List<String> pronounce, List<String> content, String[] source, JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = createRequest(1, "/api/shareInfo/shareSimpleCourse", callback);
        request.putParam("studyId", lesson.getStudyId());
        request.putIntParam("rightCoin", accuracy);
        request.putIntParam("totalCoin", accuracy + proficiency);
        request.putIntParam("score", lesson.getScore());
        request.putIntParam("star", lesson.getUserStar());
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(fluency)) {
            request.putParam("lexiconLevel", fluency);
        }
        if (pronounce != null && !pronounce.isEmpty()) {
            request.putParam("bestLexiconListStr", gson.toJson(pronounce));
        }
        if (content != null && !content.isEmpty()) {
            request.putParam("badLexiconListStr", gson.toJson(content));
        }
        if (source != null && source.length > 0) {
            request.putParam("impoParaListStr", gson.toJson(source));
        }
        return request.send();
    }

    /**
     * Always asks for the first page of 6 items; edTypeId is sent only when non-empty.
     */
    public void getElecLibrary(String showAd, PairAction<Boolean, List<JsonObject>> callback) {
        NetRequest<List<JsonObject>> request = this.newGetRequest("/api/elecData/library", new ApiResultCallback<List<JsonObject>>(callback) {});
        if (!TextUtils.isEmpty(showAd)) {
            request.putParam("edTypeId", showAd);
        }
        request.putIntParam("pageNum", 1);
        request.putIntParam("pageSize", 6);
        request.send();
    }

    /**
     * Sends the same coin sum as `shareSimpleCourse`, plus the second int on its own as
     * initiativeCoin.
     */
    public NetRequest<?> shareCusStudy(ScoredLesson lesson, int accuracy, int proficiency, JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = createRequest(1, "/api/shareInfo/shareCusStudy", callback);
        request.putParam("studyId", lesson.getStudyId());
        request.putIntParam("rightCoin", accuracy);
        request.putIntParam("initiativeCoin", proficiency);
        request.putIntParam("totalCoin", accuracy + proficiency);
        request.putIntParam("score", lesson.getScore());
        request.putIntParam("star", lesson.getUserStar());
        return request.send();
    }

    /**
     * Both fields are always sent, with the request silent.
     */
    public void getFormHistory(String id, String formcode, PairAction<Boolean, JsonObject> callback) {
        NetRequest<JsonObject> request = newGetRequest("/api/formdata/history", new ApiResultCallback<JsonObject>(callback) {});
        request.putParam("id", id);
        request.putParam("formcode", formcode);
        request.setSilent(true).send();
    }

    /**
     * A negative score argument means the field is left out, while 0 is still sent. totalCoin is
     * rightCoin plus extraCoin; for example, 4 + 1 = 5.
     */
    public NetRequest<?> shareCusStudyExt(String studyId, int score, int star, int rightCoin, int extraCoin, String lexiconLevel, int accuracy, int proficiency, int fluency, int pronounce, List<String> list, List<String> list1, String[] contentSrc, JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = createRequest(1, "/api/shareInfo/shareCusStudyExt", callback);
        request.putParam("studyId", studyId);
        request.putIntParam("rightCoin", rightCoin);
        request.putIntParam("totalCoin", rightCoin + extraCoin);
        request.putIntParam("score", score);
        request.putIntParam("star", star);
        Gson gson = new Gson();
        if (accuracy >= 0) {
            request.putIntParam("accuracy", accuracy);
        }
        if (proficiency >= 0) {
            request.putIntParam("proficiency", proficiency);
        }
        if (fluency >= 0) {
            request.putIntParam("fluency", fluency);
        }
        if (pronounce >= 0) {
            request.putIntParam("pronounce", pronounce);
        }
        if (!TextUtils.isEmpty(lexiconLevel)) {
            request.putParam("lexiconLevel", lexiconLevel);
        }
        if (list != null && !list.isEmpty()) {
            request.putParam("bestLexiconListStr", gson.toJson(list));
        }
        if (list1 != null && !list1.isEmpty()) {
            request.putParam("badLexiconListStr", gson.toJson(list1));
        }
        if (contentSrc != null && contentSrc.length > 0) {
            request.putParam("impoParaListStr", gson.toJson(contentSrc));
        }
        return request.send();
    }

    /**
     * orderStatus is fixed to "1", and paging is sent only when positive.
     */
    public void getCoinOrders(int id, int itemType, PairAction<Boolean, List<Order>> callback) {
        NetRequest<List<Order>> request = newGetRequest("/api/userCoinOrder/list", new ApiResultCallback<List<Order>>(callback) {});
        request.putParam("orderStatus", "1");
        if (id > 0) {
            request.putIntParam("pageNum", id);
        }
        if (itemType > 0) {
            request.putIntParam("pageSize", itemType);
        }
        request.send();
    }

    /**
     * Sends a request with no parameters.
     */
    public NetRequest<?> shareStudyReport(JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = newGetRequest("/api/shareInfo/shareStudyReport", callback);
        return request.send();
    }

    /**
     * The evaluation report's level comes from the user's status; the ability ids are the ones
     * the report shows, joined with commas.
     */
    public NetRequest<?> shareEvaluateReport(String source, List<Integer> abilityIds, JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = createRequest(1, "/api/shareInfo/shareEvaluateReport", callback);
        request.putParam("source", source);
        // The ids are joined with commas, so [3, 7] becomes "3,7" and an empty list an empty
        // string.
        request.putParam("abilityIds", android.text.TextUtils.join(",", abilityIds));
        return request.send();
    }

    /**
     * Takes no parameters and parses an `ImUserProfile`.
     */
    public void getImInfo(PairAction<Boolean, ImUserProfile> callback) {
        NetRequest<ImUserProfile> request = newGetRequest("/api/info4im", new ApiResultCallback<ImUserProfile>(callback) {});
        request.send();
    }

    /**
     * The two ints are sent as score and star.
     */
    public NetRequest<?> shareZeroStudyPlan(int id, int itemType, JsonResultParser<ShareInfo> callback) {
        NetRequest<ShareInfo> request = createRequest(1, "/api/shareInfo/shareZeroStudyPlan", callback);
        request.putIntParam("score", id);
        request.putIntParam("star", itemType);
        return request.send();
    }

    /**
     * Takes no parameters and parses one `CourseItem2`.
     */
    public void getLive(PairAction<Boolean, CourseItem2> callback) {
        NetRequest<CourseItem2> request = newGetRequest("/api/index/live", new ApiResultCallback<CourseItem2>(callback) {});
        request.send();
    }

    public void setSocialBlock(boolean status, int courseId, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidGetRequest("/api/social/block/"+(status ? "todo" : "undo")+"/"+courseId, callback);
        request.send();
    }

    /**
     * Despite their names, the two ints are sent as pageNum and pageSize, each only when positive.
     */
    public void getListForClass(int reminderMinute, int globalReminder, PairAction<Boolean, List<CourseInfo>> callback) {
        NetRequest<List<CourseInfo>> request = newGetRequest("/api/onlineClass/listForClass", new ApiResultCallback<List<CourseInfo>>(callback) {});
        if (reminderMinute > 0) {
            request.putIntParam("pageNum", reminderMinute);
        }
        if (globalReminder > 0) {
            request.putIntParam("pageSize", globalReminder);
        }
        request.send();
    }

    /**
     * The two ints are sent as pageNum and pageSize when positive.
     */
    public void getBlockList(int fullScreen, int moreSource, PairAction<Boolean, List<UserProfile>> callback) {
        NetRequest<List<UserProfile>> request = newGetRequest("/api/social/block/list", new ApiResultCallback<List<UserProfile>>(callback) {});
        if (fullScreen > 0) {
            request.putIntParam("pageNum", fullScreen);
        }
        if (moreSource > 0) {
            request.putIntParam("pageSize", moreSource);
        }
        request.send();
    }

    /**
     * Sends itemId as courseId.
     */
    public void getOnlineClassDetail(String itemId, PairAction<Boolean, CourseInfo> callback) {
        NetRequest<CourseInfo> request = newGetRequest("/api/onlineClass/detail", new ApiResultCallback<CourseInfo>(callback) {});
        request.putParam("courseId", itemId);
        request.send();
    }

    public void setSocialFollow(boolean status, int userId, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidGetRequest("/api/social/follow/"+(status ? "todo" : "undo")+"/"+userId, callback);
        request.send();
    }

    /**
     * Paging values are sent only when positive.
     */
    public void getListForSale(int pageNum, int pageSize, PairAction<Boolean, List<CourseInfo>> callback) {
        NetRequest<List<CourseInfo>> request = newGetRequest("/api/onlineClass/listForSale", new ApiResultCallback<List<CourseInfo>>(callback) {});
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Paging values are sent only when positive.
     */
    public void getFollowList(int pageNum, int pageSize, PairAction<Boolean, List<UserProfile>> callback) {
        NetRequest<List<UserProfile>> request = newGetRequest("/api/social/follow/list", new ApiResultCallback<List<UserProfile>>(callback) {});
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Same paging as `getListForSale`, against the V2 endpoint.
     */
    public void getListForSaleV2(int pageNum, int pageSize, PairAction<Boolean, List<CourseInfo>> callback) {
        NetRequest<List<CourseInfo>> request = newGetRequest("/api/onlineClass/listForSaleV2", new ApiResultCallback<List<CourseInfo>>(callback) {});
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * The group id becomes a path segment, and the request is silent.
     */
    public void getGroupDetail(String groupId, PairAction<Boolean, GroupInfo> callback) {
        NetRequest<GroupInfo> request = newGetRequest("/api/group/detail/" + groupId, new ApiResultCallback<GroupInfo>(callback) {});
        request.setSilent(true).send();
    }

    /**
     * Data-optional, like the advert and coin-record calls.
     */
    public void getRecentClass(PairAction<Boolean, CourseInfo> callback) {
        NetRequest<CourseInfo> request = newGetRequest("/api/onlineClass/recentClass", new ApiResultCallback<CourseInfo>(callback) {}.setDataOptional(true));
        request.send();
    }

    /**
     * Asks for the first 100 groups in one page.
     */
    public void getGroupList(PairAction<Boolean, List<GroupInfo>> callback) {
        NetRequest<List<GroupInfo>> request = newGetRequest("/api/group/list", new ApiResultCallback<List<GroupInfo>>(callback) {});
        request.putIntParam("pageSize", 100);
        request.putIntParam("pageNum", 1);
        request.send();
    }

    /**
     * Sends the given id as courseId and parses a list of `VideoLesson`.
     */
    public void getReview(String id, PairAction<Boolean, List<VideoLesson>> callback) {
        NetRequest<List<VideoLesson>> request = newGetRequest("/api/onlineClass/review", new ApiResultCallback<List<VideoLesson>>(callback) {});
        request.putParam("courseId", id);
        request.send();
    }

    /**
     * The server returns member wrappers, which are flattened into `UserProfile` objects. Each
     * wrapper's userId and role are copied onto its nested profile before it is added. A null
     * list, or any error, gives (false, null).
     */
    public void getGroupMembers(String itemId, int pageNum, int pageSize, PairAction<Boolean, List<UserProfile>> callback) {
        NetRequest<List<GroupMember>> request = newGetRequest("/api/group/memberlist", new JsonResultParser<List<GroupMember>>() {
            @Override
            public void onComplete(NetResponse<List<GroupMember>> response) {
                // Overrides `onComplete` and `onError`, not `onSuccess`, so this callback decides
                // success from the data itself.
                List<GroupMember> list = response.getData();
                if (list != null) {
                    ArrayList<UserProfile> members = new ArrayList<>();
                    for (GroupMember groupMember : list) {
                        // Each entry must carry a userInfo object, because its fields are set here
                        // without a null check.
                        groupMember.userInfo.setUserId(groupMember.userId);
                        groupMember.userInfo.setRole(groupMember.role);
                        members.add(groupMember.userInfo);
                    }
                    callback.accept(true, members);
                } else {
                    callback.accept(false, null);
                }
            }

            @Override
            public void onError(NetResponse<List<GroupMember>> response) {
                callback.accept(false, null);
            }
        });
        request.putParam("groupId", itemId);
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * Both ids are always sent. The request is silent and ignores code 404, and slow logging is
     * turned off after sending.
     */
    public void getOnlineClassStatus(String itemId, String instanceSn, PairAction<Boolean, CourseInfo> callback) {
        NetRequest<CourseInfo> request = newGetRequest("/api/onlineClass/status", new ApiResultCallback<CourseInfo>(callback) {});
        request.putParam("courseId", itemId);
        request.putParam("instanceId", instanceSn);
        request.setSilent(true).send().setIgnoreCodes(404);
        request.disableSlowLog(true);
    }

    /**
     * Sends groupLizard as groupId and reminderEditText as the notice text.
     */
    public void setGroupNotice(String groupLizard, String reminderEditText, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/group/setNotice", callback);
        request.putParam("groupId", groupLizard);
        request.putParam("notice", reminderEditText);
        request.send();
    }

    @Keep
    public static class GroupMember {
        UserProfile userInfo;
        String userId;
        int role;
    }
}
