/*
 * Wraps the server's video-course, zero-base hanzi, hot-lexicon and oral-course endpoints in a
 * single client. Each method builds a request through BaseApi's helpers, adds its parameters and
 * sends it at once. The caller's callback gets a success flag and, where there is one, the parsed
 * data. Reads use method 0 through newGetRequest, while buying, liking and submitting use method
 * 1. Optional values are left out of a request when empty or not positive.
 */
package com.gartera.chiease.api;

import android.content.Context;
import android.text.TextUtils;

import app.callback.Action;
import app.callback.PairAction;
import app.net.NetRequest;
import app.net.NetResponse;

import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.course.model.CourseCategory;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.course.word.WordEntry;
import com.gartera.chiease.model.Word2;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * Video courses, the zero-base hanzi and hot-word lists, and the sub-courses of a simple course.
 */
public class CourseApi2 extends BaseApi {

    public CourseApi2(Context context) {
        super(context);
    }

    /**
     * The flag is passed on as BaseApi's finishOnResponse.
     */
    public CourseApi2(Context context, boolean sameLanguage) {
        super(context, sameLanguage);
    }

    public void buyVideoCourse(String courseId, Action<Boolean> callback) {
        // A void request: the callback gets only whether the purchase succeeded.
        NetRequest<Void> request = newVoidRequest(1, "/api/videoCourse/buy", callback);
        request.putParam("courseId", courseId);
        request.send();
    }

    /**
     * Same like flag as CourseApi.likeSimpleCourse, on the video course entity.
     */
    public void likeVideoCourse(String courseId, boolean like, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/userLike/like", callback);
        request.putParam("entityType", "videocourse");
        request.putParam("entityId", courseId);
        // The like flag goes to the server as "1" or "0".
        request.putParam("like", like ? "1" : "0");
        request.setSilent(true);
        request.send();
    }

    public void getVideoCategories(PairAction<Boolean, List<CourseCategory>> callback) {
        // Takes no parameters; the empty body makes an anonymous subclass, so the class records
        // its type argument.
        newGetRequest("/api/videoCourse/categoryList", new ApiResultCallback<List<CourseCategory>>(callback) {}).send();
    }

    /**
     * seriesId narrows the category to one series and is left out when empty; paging is left out
     * when 0 or less.
     */
    public void getVideoCoursesByCategory(String categoryCode, String seriesId, int pageNum, int pageSize, PairAction<Boolean, List<VideoLesson>> callback) {
        NetRequest<List<VideoLesson>> request = newGetRequest("/api/videoCourse/listByCateCode", new ApiResultCallback<List<VideoLesson>>(callback) {});
        request.putParam("categoryCode", categoryCode);
        if (!TextUtils.isEmpty(seriesId)) {
            request.putParam("seriesId", seriesId);
        }
        // A pageNum of 0 or less sends no pageNum; pageSize below is handled the same way.
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * target (the category the course was opened from) is sent only when non-empty.
     */
    public void getVideoCourseDetail(String target, String courseId, PairAction<Boolean, VideoLesson> callback) {
        NetRequest<VideoLesson> request = newGetRequest("/api/videoCourse/detail", new ApiResultCallback<VideoLesson>(callback) {});
        request.putParam("courseId", courseId);
        if (!TextUtils.isEmpty(target)) {
            request.putParam("target", target);
        }
        request.send();
    }

    public void getCourseById(String courseId, PairAction<Boolean, VideoLesson> callback) {
        // Passes a null target, so no target parameter is sent.
        getVideoCourseDetail(null, courseId, callback);
    }

    public void getLiveReviewDetail(String courseId, PairAction<Boolean, VideoLesson> callback) {
        NetRequest<VideoLesson> request = newGetRequest("/api/liveCourse/reviewDetail", new ApiResultCallback<VideoLesson>(callback) {});
        request.putParam("courseId", courseId);
        request.send();
    }

    /**
     * The video sub-course of a simple course, asked for with the same params as
     * CourseApi.initSimpleCoursePartStudyExt.
     */
    public void getSimpleCourseContent(String simpleCourseId, String subCourseId, PairAction<Boolean, VideoLesson> callback) {
        NetRequest<VideoLesson> request = newGetRequest("/api/simpleCourse/subCourse", new ApiResultCallback<VideoLesson>(callback) {});
        // The simple course's id goes out as courseId, with the sub-course type fixed to "video".
        request.putParam("courseId", simpleCourseId);
        request.putParam("subCourseType", "video");
        request.putParam("subCourseId", subCourseId);
        request.send();
    }

    public void loadVideoLesson(String courseId, String videoId, PairAction<Boolean, VideoLesson> callback) {
        NetRequest<VideoLesson> request = newGetRequest("/api/videoCourse/video", new ApiResultCallback<VideoLesson>(callback) {});
        request.putParam("courseId", courseId);
        request.putParam("videoId", videoId);
        request.send();
    }

    /**
     * The watched time goes out in whole seconds, rounded up like the voice uploads; the callback
     * gets the punchCoin of the reply.
     */
    public void submitVideoResult(String courseId, long watchedMillis, PairAction<Boolean, Integer> callback) {
        // Uses its own parser instead of ApiResultCallback, because only the punchCoin field of
        // the reply's object is wanted.
        NetRequest<Integer> request = createRequest(1, "/api/videoCourse/submitStudy", new JsonResultParser<Integer>() {

            @Override
            public void onResponse(NetResponse<Integer> response) {
                // Success means the response has no error; the data is passed as getData returns
                // it in either case.
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement json) throws Exception {
                // Takes the punchCoin member of the reply object and lets the parent parser turn
                // it into an Integer.
                return super.fromJsonElement(json.getAsJsonObject().get("punchCoin"));
            }

        });
        request.putParam("courseId", courseId);
        // For example, 1500 ms goes out as 2 and 3000 ms as 3.
        request.putIntParam("duration", (int) Math.ceil(watchedMillis / 1000.0));
        request.send();
    }

    public void getHanziCourseList(int pageNum, int pageSize, PairAction<Boolean, List<WordEntry>> callback) {
        NetRequest<List<WordEntry>> request = newGetRequest("/api/zeroBase/hanziList", new ApiResultCallback<List<WordEntry>>(callback) {});
        // Paging is handled as in getVideoCoursesByCategory: values of 0 or less are left out.
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    public void getHanziCourseDetail(String id, PairAction<Boolean, WordEntry> callback) {
        NetRequest<WordEntry> request = newGetRequest("/api/zeroBase/hanziDetail", new ApiResultCallback<WordEntry>(callback) {});
        request.putParam("id", id);
        request.send();
    }

    public void getHotLexiconList(int pageNum, int pageSize, PairAction<Boolean, List<Word2>> callback) {
        NetRequest<List<Word2>> request = newGetRequest("/api/lexicon/hotList", new ApiResultCallback<List<Word2>>(callback) {});
        // Paging here follows the same rule.
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    /**
     * detail asks for the word with its examples; otherwise the server may leave them out.
     */
    public void getLexiconDetail(String id, boolean detail, PairAction<Boolean, Word2> callback) {
        NetRequest<Word2> request = newGetRequest("/api/lexicon/detail", new ApiResultCallback<Word2>(callback) {});
        request.putParam("id", id);
        // The flag goes to the server as "Y" or "N".
        request.putParam("detail", detail ? "Y" : "N");
        request.send();
    }

    public void getZeroBasicOralCourse(PairAction<Boolean, Course> callback) {
        // Takes no parameters; the reply is parsed as an oral-course Course.
        newGetRequest("/api/oralCourse/zeroBase", new ApiResultCallback<Course>(callback) {}).send();
    }
}
