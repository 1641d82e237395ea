/*
 * Builds and sends the requests for the user's own data and forms. Every paged list goes through
 * putPage, which always sends both paging values, unlike the course APIs, which drop zero. Calls
 * that only report success take an Action<Boolean> through newVoidRequest. Calls that return data
 * either wrap a PairAction in an anonymous ApiResultCallback or take a JsonResultParser directly.
 * The list callbacks use a raw List and are cast to a raw PairAction, so one caller signature
 * serves both Message2 and Lesson lists.
 */
package com.gartera.chiease.api;

import android.content.Context;
import android.text.TextUtils;

import app.callback.Action;
import app.callback.PairAction;
import app.net.NetRequest;

import com.gartera.chiease.course.Course;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.model.InviteInfo;
import com.gartera.chiease.model.Message2;
import com.gartera.chiease.model.UserProfile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Client for the user's own data on the server: profile and settings, notices and messages,
 * feedback, invites, forms, and the user's courses and records.
 */
public class UserApi extends BaseApi {

    public UserApi(Context context) {
        super(context);
    }

    /**
     * finishOnResponse is handed to BaseApi unchanged.
     */
    public UserApi(Context context, boolean finishOnResponse) {
        super(context, finishOnResponse);
    }

    /**
     * Pages are 1-based.
     */
    private static void putPage(NetRequest<?> request, int pageNum, int pageSize) {
        // The values are not checked: pageNum 0 or a negative size is still sent as it is.
        request.putIntParam("pageNum", pageNum);
        request.putIntParam("pageSize", pageSize);
    }

    public void updateUserInfo(UserProfile profile, JsonResultParser<Void> callback) {
        NetRequest<Void> request = createRequest(1, "/api/userInfo/update", callback);
        // The profile is serialized with a plain Gson, not the one JsonResultParser builds with
        // its integer adapters, and it is sent as the body rather than as parameters.
        request.setBody(new Gson().toJson(profile));
        request.send();
    }

    public void updateRegion(String region, Action<Boolean> callback) {
        // Unlike updateUserInfo, only the region is sent, as a parameter; success reaches the
        // Action as a Boolean.
        NetRequest<Void> request = newVoidRequest(1, "/api/userInfo/updateRegion", callback);
        request.putParam("region", region);
        request.send();
    }

    /**
     * The settings object has "user_defined": "1" while individual pushes are on.
     */
    public void getUserSettings(PairAction<Boolean, JsonObject> callback) {
        // The settings come back as a raw JsonObject, so the caller reads keys such as
        // user_defined itself; they are not mapped to a class.
        newGetRequest("/api/userSetting/get", new ApiResultCallback<JsonObject>(callback) {
        }).send();
    }

    public void updateUserDefined(boolean enabled, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/userSetting/update", callback);
        // The flag is sent as the strings "1" and "0", the same form that getUserSettings reads
        // back under user_defined.
        request.putParam("user_defined", enabled ? "1" : "0");
        request.send();
    }

    /**
     * Notices from the app to every user.
     */
    public void getNotices(int pageNum, int pageSize, PairAction<Boolean, List> callback) {
        // The cast to a raw PairAction lets a callback typed with a raw List be passed where
        // ApiResultCallback<List<Message2>> expects its own type; the compiler gives only an
        // unchecked warning.
        NetRequest<List<Message2>> request = newGetRequest("/api/message/notices",
                new ApiResultCallback<List<Message2>>((PairAction) callback) {
                }.setDataOptional(true));
        putPage(request, pageNum, pageSize);
        request.send();
    }

    /**
     * Messages to this user.
     */
    public void getMessages(int pageNum, int pageSize, PairAction<Boolean, List> callback) {
        NetRequest<List<Message2>> request = newGetRequest("/api/message/list",
                new ApiResultCallback<List<Message2>>((PairAction) callback) {
                }.setDataOptional(true));
        putPage(request, pageNum, pageSize);
        request.send();
    }

    public void getUnreadCount(PairAction<Boolean, Integer> callback) {
        NetRequest<Integer> request = newGetRequest("/api/message/unreadCount", new ApiResultCallback<Integer>(callback) {
        });
        request.setSilent(true).send();
    }

    public void getNoticeDetail(String msgId, PairAction<Boolean, Message2> callback) {
        NetRequest<Message2> request = newGetRequest("/api/message/detail", new ApiResultCallback<Message2>(callback) {
        });
        request.putParam("msgId", msgId);
        request.send();
    }

    public NetRequest<?> markMessageRead(String msgId, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/message/read", callback);
        request.putParam("msgId", msgId);
        // Returns what send() gives back; this is the only method here that hands the request to
        // its caller.
        return request.setSilent(true).send();
    }

    /**
     * type is "F" for a fault, "A" for advice, "B" for other feedback; attach holds the urls of
     * uploaded pictures.
     */
    public void submitFeedback(String type, String content, String title, String attach, JsonResultParser<Void> callback) {
        NetRequest<Void> request = createRequest(1, "/api/feedback/submit", callback);
        request.putParam("type", type);
        request.putParam("content", content);
        request.putParam("title", title);
        // attach is put as a single string parameter, and this method does no joining or encoding
        // of the urls.
        request.putParam("attach", attach);
        request.send();
    }

    public void bindInviteCode(String code, Action<Boolean> callback) {
        // The code is sent under inviteCode, and whether it is accepted reaches the Action as a
        // Boolean.
        NetRequest<Void> request = newVoidRequest(1, "/api/invite/bind", callback);
        request.putParam("inviteCode", code);
        request.send();
    }

    public void getInviteInfo(PairAction<Boolean, InviteInfo> callback) {
        newGetRequest("/api/invite/info", new ApiResultCallback<InviteInfo>(callback) {
        }).send();
    }

    /**
     * The study information form of the special zone; courseId is left out when empty.
     */
    public void submitApplication(String courseId, String name, String profession, String region, String style,
                                  String purpose, String frequency, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/formdata/apply", callback);
        // When it is sent, the course id goes under the key id.
        if (!TextUtils.isEmpty(courseId)) {
            request.putParam("id", courseId);
        }
        // formcode picks the form on the shared /api/formdata/apply path; submitOnlineEnrol uses
        // "online" on the same path.
        request.putParam("formcode", "studyinfo");
        request.putParam("username", name);
        request.putParam("profession", profession);
        request.putParam("region", region);
        request.putParam("style", style);
        request.putParam("purpose", purpose);
        request.putParam("frequency", frequency);
        request.send();
    }

    /**
     * The enrolment form of online classes (its fields as the form's history gives them back:
     * username, email, phone).
     */
    public void submitOnlineEnrol(String source, String name, String region, String city, String workplace,
                                  String email, String phone, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/formdata/apply", callback);
        request.putParam("formcode", "online");
        // source goes under the key sel.
        request.putParam("sel", source);
        // The putParam calls are not in the order of the method's parameters; each value is
        // matched by its key, not by its position.
        request.putParam("phone", phone);
        request.putParam("region", region);
        request.putParam("city", city);
        request.putParam("workplace", workplace);
        request.putParam("username", name);
        request.putParam("email", email);
        request.send();
    }

    /**
     * What the user last sent in the form of this code, to fill it in again.
     */
    public void getFormHistory(String formcode, PairAction<Boolean, JsonObject> callback) {
        NetRequest<JsonObject> request = newGetRequest("/api/formdata/history", new ApiResultCallback<JsonObject>(callback) {
        }.setDataOptional(true));
        // formcode takes the same values that the submit methods send, such as "studyinfo" or
        // "online".
        request.putParam("formcode", formcode);
        request.setSilent(true).send();
    }

    public void getDubCourses(int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        NetRequest<List<Course>> request = newGetRequest("/api/userCourse/dubCourses", callback);
        putPage(request, pageNum, pageSize);
        request.send();
    }

    /**
     * The fully qualified name is needed because the imported Course is the dub one from
     * com.gartera.chiease.course, while oral courses use the model package's Course.
     */
    public void getOralCourses(int pageNum, int pageSize, JsonResultParser<List<com.gartera.chiease.course.model.Course>> callback) {
        NetRequest<List<com.gartera.chiease.course.model.Course>> request = newGetRequest("/api/userCourse/oralCourses", callback);
        putPage(request, pageNum, pageSize);
        request.send();
    }

    /**
     * The user's dubbings.
     */
    public void getDubList(int pageNum, int pageSize, PairAction<Boolean, List> callback) {
        // The dub and oral record lists differ only in their path, and both reach the caller
        // through the same raw-List callback.
        NetRequest<List<Lesson>> request = newGetRequest("/api/userRecord/dubList",
                new ApiResultCallback<List<Lesson>>((PairAction) callback) {
                }.setDataOptional(true));
        putPage(request, pageNum, pageSize);
        request.send();
    }

    /**
     * The user's oral recordings.
     */
    public void getOralList(int pageNum, int pageSize, PairAction<Boolean, List> callback) {
        NetRequest<List<Lesson>> request = newGetRequest("/api/userRecord/oralList",
                new ApiResultCallback<List<Lesson>>((PairAction) callback) {
                }.setDataOptional(true));
        putPage(request, pageNum, pageSize);
        request.send();
    }

    public void getDubDetail(String id, PairAction<Boolean, Lesson> callback) {
        NetRequest<Lesson> request = newGetRequest("/api/userRecord/dubDetail", new ApiResultCallback<Lesson>(callback) {
        });
        request.putParam("id", id);
        request.send();
    }

    /**
     * As with getOralCourses, the oral record uses the model package's Lesson, while getDubDetail
     * returns the imported dub Lesson.
     */
    public void getOralDetail(String id, PairAction<Boolean, com.gartera.chiease.course.model.Lesson> callback) {
        NetRequest<com.gartera.chiease.course.model.Lesson> request = newGetRequest("/api/userRecord/oralDetail",
                new ApiResultCallback<com.gartera.chiease.course.model.Lesson>(callback) {
                });
        request.putParam("id", id);
        request.send();
    }
}
