/*
 * Wraps the app's course, lexicon, exercise and study-progress endpoints in one method per call.
 * Each method gets a NetRequest from a BaseApi factory (createRequest, newGetRequest or
 * newVoidRequest), adds query parameters or a raw body, sends it, and hands the outcome to the
 * caller as a success flag plus parsed data. Most methods parse through an ApiResultCallback typed
 * by an anonymous subclass. The study-submission methods use a JsonResultParser that keeps only a
 * coin count. getPartList and getCourseMenu regroup a numeric-keyed map into a sorted list. The
 * class holds no fields of its own, and some methods return the request so callers keep a handle
 * on it.
 */
package com.gartera.chiease.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.callback.Action;
import app.callback.PairAction;
import app.net.NetRequest;
import app.net.NetResponse;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CourseDetail;
import com.gartera.chiease.course2.CourseLevel;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.CourseUnit;
import com.gartera.chiease.course2.ExerciseCourse;
import com.gartera.chiease.course2.ExerciseReport;
import com.gartera.chiease.course2.GrammarPoint;
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.course2.StudyProgress;
import com.gartera.chiease.course2.Unit;
import com.gartera.chiease.course2.UnitPart;
import com.gartera.chiease.course2.UserStats;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.course.word.VideoLesson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CourseApi extends BaseApi {

    public CourseApi(Context context) {
        super(context);
    }

    /**
     * The sameLanguage flag is only forwarded to BaseApi; nothing in this class reads it.
     */
    public CourseApi(Context context, boolean sameLanguage) {
        super(context, sameLanguage);
    }

    /**
     * Records a like or an unlike of a simple course under the entity type simplecourse. The
     * boolean is always sent, as "1" or "0", so like=false posts like=0 rather than leaving the
     * field off. The request is marked silent before sending.
     */
    public void likeSimpleCourse(String id, boolean like, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/userLike/like", callback);
        request.putParam("entityType", "simplecourse");
        request.putParam("entityId", id);
        request.putParam("like", like ? "1" : "0");
        request.setSilent(true);
        request.send();
    }

    public void initProficiency(String testGrade, PairAction<Boolean, Pair<String, String>> callback) {
        // Adapts the server's JSON object into a Pair of its first and second members, read as
        // strings. A success reported with null data is passed on as failure, so callers see true
        // only together with a non-null pair.
        final NetRequest request = createRequest(1, "/api/proficiency/init", new ApiResultCallback<JsonObject>((success, data) -> {
            if (success && data != null) {
                final Pair pair = new Pair<>(
                        data.get("first").getAsString(),
                        data.get("second").getAsString()
                );
                callback.accept(true, pair);
            } else {
                callback.accept(false, null);
            }
        }) {});
        // testGrade is optional: null or empty leaves the parameter off entirely instead of
        // sending an empty value.
        if (!TextUtils.isEmpty(testGrade)) {
            request.putParam("testGrade", testGrade);
        }
        request.send();
    }

    /**
     * The body string is sent unchanged, so the caller must serialise it; the callback only learns
     * whether the call succeeded.
     */
    public void submitProficiency(String body, Action<Boolean> callback) {
        final NetRequest request = createRequest(1, "/api/proficiency/submit", new ApiResultCallback<Void>(callback) {});
        request.setBody(body);
        request.send();
    }

    /**
     * Unlike the void methods, this returns the value of send(), giving callers a handle on the
     * request once it is sent.
     */
    public NetRequest<?> updateDegreeObject(int id, Action<Boolean> callback) {
        final NetRequest request = createRequest(1, "/api/userInfo/updateDegreeObject", new ApiResultCallback<Void>(callback) {});
        request.putIntParam("degreeObject", id);
        return request.send();
    }

    public NetRequest<?> updatePunchTargetTime(int targetTime, Action<Boolean> callback) {
        final NetRequest request = createRequest(1, "/api/userPunchCustom/updateTarget", new ApiResultCallback<Void>(callback) {});
        request.putIntParam("targetTime", targetTime);
        return request.send();
    }

    /**
     * duration goes out as an integer parameter exactly as given; no unit conversion happens here.
     */
    public void submitGrammarResult(String id, int duration, Action<Boolean> callback) {
        final NetRequest<Void> request = newVoidRequest(1, "/api/customCourse/submitGrammarResult", callback);
        request.putParam("studyId", id);
        request.putIntParam("duration", duration);
        request.send();
    }

    public void submitPartStudyExt(String request, PairAction<Boolean, Integer> callback) {
        // The parser narrows the response to its punchCoin member before the superclass converts
        // it to Integer, so every other member is discarded. For response data {"punchCoin": 5}
        // the callback receives (true, 5). On an error it receives false with whatever getData
        // returns.
        final NetRequest send = createRequest(1, "/api/customCourse/submitPartStudyExt", new JsonResultParser<Integer>() {

            @Override
            public void onResponse(NetResponse<Integer> response) {
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement json) throws Exception {
                // getAsJsonObject needs the response data to be a JSON object; for a primitive or
                // an array Gson throws here, and the callback is never reached.
                return super.fromJsonElement(json.getAsJsonObject().get("punchCoin"));
            }

        });
        send.setBody(request);
        send.send();
    }

    /**
     * The id is joined into the path rather than sent as a parameter, and the caller's own parser
     * receives the response directly with no adaptation here.
     */
    public void getActive(String id, JsonResultParser<JsonObject> callback) {
        newGetRequest("/api/active/" + id, callback).send();
    }

    /**
     * Same punchCoin extraction as submitPartStudyExt; the two differ only in the endpoint path.
     */
    public void submitPartStudyExtV2(String request, PairAction<Boolean, Integer> callback) {
        final NetRequest send = createRequest(1, "/api/customCourse/submitPartStudyExtV2", new JsonResultParser<Integer>() {

            @Override
            public void onResponse(NetResponse<Integer> response) {
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement json) throws Exception {
                return super.fromJsonElement(json.getAsJsonObject().get("punchCoin"));
            }

        });
        send.setBody(request);
        send.send();
    }

    /**
     * All three identifiers are sent unconditionally, unlike initSimpleCoursePartStudyExt, which
     * drops empty subCourseType or subCourseId values.
     */
    public void buySimpleCourse(String id, String subCourseType, String subCourseId, Action<Boolean> callback) {
        final NetRequest<Void> request = newVoidRequest(1, "/api/simpleCourse/buyExt", callback);
        request.putParam("courseId", id);
        request.putParam("subCourseType", subCourseType);
        request.putParam("subCourseId", subCourseId);
        request.send();
    }

    /**
     * Reads the coin member rather than punchCoin, like submitWrongSetRecord, and passes that
     * count to the callback as the Integer.
     */
    public void submitWrongSetRecordExt(String request, PairAction<Boolean, Integer> callback) {
        final NetRequest send = createRequest(1, "/api/customCourse/submitWrongSetRecordExt", new JsonResultParser<Integer>() {

            @Override
            public void onResponse(NetResponse<Integer> response) {
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement json) throws Exception {
                return super.fromJsonElement(json.getAsJsonObject().get("coin"));
            }

        });
        send.setBody(request);
        send.send();
    }

    /**
     * The empty braces create an anonymous subclass, so List<Section> is kept in its generic
     * superclass signature and can be read at runtime despite erasure. Every ApiResultCallback in
     * this class is built the same way.
     */
    public void getChapterText(String id, PairAction<Boolean, List<Section>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/getText", new ApiResultCallback<List<Section>>(callback) {});
        request.putParam("chapterId", id);
        request.send();
    }

    /**
     * Same punchCoin extraction as the custom-course submit methods, posted to the simple-course
     * endpoint.
     */
    public void submitSimpleCoursePartStudyExt(String request, PairAction<Boolean, Integer> callback) {
        final NetRequest send = createRequest(1, "/api/simpleCourse/submitPartStudyExt", new JsonResultParser<Integer>() {

            @Override
            public void onResponse(NetResponse<Integer> response) {
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement json) throws Exception {
                return super.fromJsonElement(json.getAsJsonObject().get("punchCoin"));
            }

        });
        send.setBody(request);
        send.send();
    }

    /**
     * Built with createRequest, like the submit calls, rather than newGetRequest, even though it
     * only fetches a word list for the chapter.
     */
    public void getChapterLexicon(String id, PairAction<Boolean, List<Word2>> callback) {
        final NetRequest send = createRequest(1, "/api/lexicon/getChapterLexicon", new ApiResultCallback<List<Word2>>(callback) {});
        send.putParam("id", id);
        send.send();
    }

    /**
     * Same punchCoin parsing as submitPartStudyExt, but returns the value of send() so the caller
     * keeps the request.
     */
    public NetRequest<?> submitPartStudy(String request, PairAction<Boolean, Integer> callback) {
        final NetRequest send = createRequest(1, "/api/customCourse/submitPartStudy", new JsonResultParser<Integer>() {

            @Override
            public void onResponse(NetResponse<Integer> response) {
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement json) throws Exception {
                return super.fromJsonElement(json.getAsJsonObject().get("punchCoin"));
            }

        });
        send.setBody(request);
        return send.send();
    }

    /**
     * Returns the request object itself after sending, not send()'s return value as getPartDetail
     * and others do.
     */
    public NetRequest<?> getLessonDetail(String id, PairAction<Boolean, Course> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/lessDetail", new ApiResultCallback<Course>(callback) {});
        request.putParam("courseId", id);
        request.send();

        return request;
    }

    /**
     * Posts the body unchanged; the callback gets the punchCoin count from the response, or false
     * on error.
     */
    public void submitSimpleCoursePartStudy(String request, PairAction<Boolean, Integer> callback) {
        final NetRequest send = createRequest(1, "/api/simpleCourse/submitPartStudy", new JsonResultParser<Integer>() {

            @Override
            public void onResponse(NetResponse<Integer> response) {
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement json) throws Exception {
                return super.fromJsonElement(json.getAsJsonObject().get("punchCoin"));
            }

        });
        send.setBody(request);
        send.send();
    }

    public void getGrammar(String id, PairAction<Boolean, GrammarPoint> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/getGrammar", new ApiResultCallback<GrammarPoint>(callback) {});
        request.putParam("id", id);
        request.send();
    }

    /**
     * Extracts coin, not punchCoin; a response whose data lacks that member hands null to the
     * superclass conversion.
     */
    public NetRequest<?> submitWrongSetRecord(String request, PairAction<Boolean, Integer> callback) {
        final NetRequest send = createRequest(1, "/api/customCourse/submitWrongSetRecord", new JsonResultParser<Integer>() {

            @Override
            public void onResponse(NetResponse<Integer> response) {
                callback.accept(!response.hasError(), response.getData());
            }

            @Override
            public Integer fromJsonElement(JsonElement json) throws Exception {
                return super.fromJsonElement(json.getAsJsonObject().get("coin"));
            }

        });
        send.setBody(request);
        return send.send();
    }

    public void getGrammarList(String id, PairAction<Boolean, List<GrammarPoint>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/getGrammarList", new ApiResultCallback<List<GrammarPoint>>(callback) {});
        request.putParam("id", id);
        request.send();
    }

    /**
     * The server returns the unit list directly, so no regrouping is needed, unlike getCourseMenu,
     * which builds levels from a map.
     */
    public void getCourseMenuExt(String id, PairAction<Boolean, List<CourseUnit>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/courseMenuExt", new ApiResultCallback<List<CourseUnit>>(callback) {});
        request.putParam("courseId", id);
        request.send();
    }

    public void getPartText(String id, PairAction<Boolean, List<Chapter>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/getPartText", new ApiResultCallback<List<Chapter>>(callback) {});
        request.putParam("partId", id);
        request.send();
    }

    /**
     * Both lexicon methods return chapters keyed by id; this one targets a whole course, while
     * getCoursePartLexicon targets a part through the v2 path.
     */
    public void getCourseLexicon(String id, PairAction<Boolean, List<Chapter>> callback) {
        final NetRequest request = createRequest(1, "/api/lexicon/getCourseLexicon", new ApiResultCallback<List<Chapter>>(callback) {});
        request.putParam("id", id);
        request.send();
    }

    public void getCoursePartLexicon(String id, PairAction<Boolean, List<Chapter>> callback) {
        final NetRequest request = createRequest(1, "/api/lexicon/v2/getCoursePartLexicon", new ApiResultCallback<List<Chapter>>(callback) {});
        request.putParam("id", id);
        request.send();
    }

    public void getPartListExt(String id, PairAction<Boolean, List<CoursePart>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/partListExt", new ApiResultCallback<List<CoursePart>>(callback) {});
        request.putParam("courseId", id);
        request.send();
    }

    public void getPartDetailExtV2(String id, PairAction<Boolean, CoursePart> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/partDetailExtV2", new ApiResultCallback<CoursePart>(callback) {});
        request.putParam("partId", id);
        request.send();
    }

    public void getUnitDetailExt(String unitId, PairAction<Boolean, CourseUnit> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/unitDetailExt", new ApiResultCallback<CourseUnit>(callback) {});
        request.putParam("unitId", unitId);
        request.send();
    }

    public void getUnitExamExt(String unitId, PairAction<Boolean, Chapter> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/unitExamExt", new ApiResultCallback<Chapter>(callback) {});
        request.putParam("unitId", unitId);
        request.send();
    }

    /**
     * guide selects between two endpoints that share the partId parameter and the VideoLesson
     * result type.
     */
    public void getGuideOrVideoDetail(String partId, boolean guide, PairAction<Boolean, VideoLesson> callback) {
        final NetRequest request = newGetRequest(guide ? "/api/customCourse/guideDetail" : "/api/customCourse/videoDetail", new ApiResultCallback<VideoLesson>(callback) {});
        request.putParam("partId", partId);
        request.send();
    }

    /**
     * The V2 and non-V2 wrong-set question calls differ only in path; both parse into
     * ExerciseCourse.
     */
    public void getWrongSetQuestionExtV2(String partId, PairAction<Boolean, ExerciseCourse> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/getWrongSetQuestionExtV2", new ApiResultCallback<ExerciseCourse>(callback) {});
        request.putParam("partId", partId);
        request.send();
    }

    public void getWrongSetQuestionExt(String partId, PairAction<Boolean, ExerciseCourse> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/getWrongSetQuestionExt", new ApiResultCallback<ExerciseCourse>(callback) {});
        request.putParam("partId", partId);
        request.send();
    }

    public NetRequest<?> getWrongSetInfoExt(String partId, PairAction<Boolean, ExerciseCourse> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/getWrongSetInfoExt", new ApiResultCallback<ExerciseCourse>(callback) {});
        request.putParam("partId", partId);
        return request.send();
    }

    public NetRequest<?> getWrongSetInfoExtV2(String partId, PairAction<Boolean, ExerciseCourse> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/getWrongSetInfoExtV2", new ApiResultCallback<ExerciseCourse>(callback) {});
        request.putParam("partId", partId);
        return request.send();
    }

    public void getClassDetail(String classId, PairAction<Boolean, CourseInfo> callback) {
        final NetRequest request = newGetRequest("/api/onlineClass/classDetail", new ApiResultCallback<CourseInfo>(callback) {});
        request.putParam("classId", classId);
        request.send();
    }

    public void getSimpleCourseDetailExtV2(String id, PairAction<Boolean, CourseDetail> callback) {
        final NetRequest request = newGetRequest("/api/simpleCourse/detailExtV2", new ApiResultCallback<CourseDetail>(callback) {});
        request.putParam("courseId", id);
        request.send();
    }

    public NetRequest<?> getCustomCourseDetail(String id, PairAction<Boolean, Course> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/detail", new ApiResultCallback<Course>(callback) {});
        request.putParam("courseId", id);
        request.send();
        return request;
    }

    /**
     * Turns the server's map from group-number strings to lesson lists into UnitPart objects
     * ordered by group. An error yields (false, null), a null map yields (true, null), and an
     * empty map yields (true, an empty list).
     */
    public NetRequest<?> getPartList(Context context, String unitId, PairAction<Boolean, List<UnitPart>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/partList", new JsonResultParser<Map<String, List<Lesson2>>>() {

            @Override
            public void onResponse(NetResponse<Map<String, List<Lesson2>>> response) {
                if (response.hasError()) {
                    callback.accept(false, null);
                } else {
                    Map<String, List<Lesson2>> map = response.getData();
                    if (map == null) {
                        callback.accept(true, null);
                    } else {
                        List<UnitPart> unitParts = new ArrayList<>();
                        // Each key must be a decimal integer; Integer.parseInt throws
                        // NumberFormatException for any other key, and that exception leaves
                        // onResponse before the callback runs.
                        for (String key : map.keySet()) {
                            UnitPart unitPart = new UnitPart();
                            // setGroup reports whether the group number is accepted; a rejected
                            // group is dropped together with its lessons.
                            if (!unitPart.setGroup(Integer.parseInt(key))) {
                                continue;
                            }
                            unitPart.setLessons(map.get(key));
                            unitParts.add(unitPart);
                        }
                        // Map iteration order is not numeric order. Keys "10" and "2" would
                        // otherwise be in whatever order the map gives, and here they end up as
                        // groups 2 then 10.
                        Collections.sort(unitParts, (o1, o2) -> Integer.compare(o1.getGroup(), o2.getGroup()));

                        // Ordinals are assigned after sorting, so they are zero-based positions in
                        // group order: groups 2, 5 and 9 become ordinals 0, 1 and 2. Each part is
                        // then initialised with the caller's context.
                        for (int i = 0; i < unitParts.size(); i++) {
                            unitParts.get(i).setOrdinal(i);
                            unitParts.get(i).init(context);
                        }
                        callback.accept(true, unitParts);
                    }
                }
            }
        });
        request.putParam("unitId", unitId);
        request.send();
        return request;
    }

    /**
     * Builds the course list query, leaving out every optional filter that has no usable value.
     */
    public NetRequest<?> getCustomCourseList(String type, boolean isVip, int currentPage, int pageSize, PairAction<Boolean, List<Course>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/list", new ApiResultCallback<List<Course>>(callback) {});
        // Values of zero or below leave the parameter out: page 0 with size 20 sends only
        // pageSize=20.
        if (currentPage > 0) {
            request.putIntParam("pageNum", currentPage);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        if (!TextUtils.isEmpty(type)) {
            request.putParam("type", type);
        }
        // forVip is always present: "Y" when isVip is true, otherwise "include".
        request.putParam("forVip", isVip ? "Y" : "include");
        request.send();
        return request;
    }

    /**
     * Builds one CourseLevel per map key, each tagged with the course id and its units. An error
     * gives (false, null) and a null map gives (true, null).
     */
    public NetRequest<?> getCourseMenu(Context context, String courseId, PairAction<Boolean, List<CourseLevel>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/courseMenu", new JsonResultParser<Map<String, List<Unit>>>() {

            @Override
            public void onResponse(NetResponse<Map<String, List<Unit>>> response) {
                if (response.hasError()) {
                    callback.accept(false, null);
                } else {
                    Map<String, List<Unit>> map = response.getData();
                    if (map == null) {
                        callback.accept(true, null);
                    } else {
                        List<CourseLevel> levels = new ArrayList<>();
                        for (String key : map.keySet()) {
                            CourseLevel level = new CourseLevel();
                            level.setCourseId(courseId);
                            // The key is parsed as the level number and then fed into the
                            // level_num_f string resource, so level 3 fills that template's
                            // placeholder with 3. A non-numeric key throws NumberFormatException
                            // before the callback runs.
                            level.setLevel(Integer.parseInt(key));
                            level.setTitle(StringUtils.replacePlaceholders(context.getString(R.string.level_num_f), level.getLevel()));
                            level.setUnits(map.get(key));
                            // Unlike getPartList, every key yields a level: nothing is filtered
                            // and no ordinal is set.
                            level.init(context);
                            levels.add(level);
                        }
                        // Levels are sorted ascending by number before delivery, so the map's key
                        // order never reaches the caller.
                        Collections.sort(levels, (o1, o2) -> Integer.compare(o1.getLevel(), o2.getLevel()));
                        callback.accept(true, levels);
                    }
                }
            }
        });
        request.putParam("courseId", courseId);
        request.send();
        return request;
    }

    public void getPartDetailExtV3(String partId, PairAction<Boolean, CoursePart> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/partDetailExtV3", new ApiResultCallback<CoursePart>(callback) {});
        request.putParam("partId", partId);
        // This is the only request in the class given a request code; the value is passed to
        // NetRequest unchanged.
        request.setRequestCode(809);
        request.send();
    }

    public void getPartListExtV2(String courseId, PairAction<Boolean, List<CoursePart>> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/partListExtV2", new ApiResultCallback<List<CoursePart>>(callback) {});
        request.putParam("courseId", courseId);
        request.send();
    }

    public NetRequest<?> getUserTodayCoinItem(String partId, PairAction<Boolean, Map<String, Integer>> callback) {
        // Marked with setDataOptional(true), as are getSimpleCourseUserTodayCoinItem and
        // getLexicon; the other ApiResultCallbacks here keep the default.
        final NetRequest request = newGetRequest("/api/customCourse/userTodayCoinItem", new ApiResultCallback<Map<String, Integer>>(callback) {}.setDataOptional(true));
        request.putParam("partId", partId);
        return request.send();
    }

    public NetRequest<?> getPartDetail(String partId, PairAction<Boolean, Lesson2> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/partDetail", new ApiResultCallback<Lesson2>(callback) {});
        request.putParam("partId", partId);
        return request.send();
    }

    public void getPreSaleSummary(String courseId, PairAction<Boolean, CourseInfo> callback) {
        final NetRequest request = newGetRequest("/api/onlineClass/preSaleSummary", new ApiResultCallback<CourseInfo>(callback) {});
        request.putParam("courseId", courseId);
        request.send();
    }

    public void getReportDetail(String id, PairAction<Boolean, ExerciseReport> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/reportDetail", new ApiResultCallback<ExerciseReport>(callback) {});
        request.putParam("studyId", id);
        request.send();
    }

    /**
     * Takes no parameters; the result is parsed into UserStats and the request is returned from
     * send().
     */
    public NetRequest<?> getPunchEffect(PairAction<Boolean, UserStats> callback) {
        final NetRequest request = createRequest(1, "/api/userPunchCustom/effect", new ApiResultCallback<UserStats>(callback) {});
        return request.send();
    }

    /**
     * Takes no parameters; the user's current course progress is parsed into StudyProgress.
     */
    public NetRequest<?> getCurrentCourse(PairAction<Boolean, StudyProgress> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/current", new ApiResultCallback<StudyProgress>(callback) {});
        return request.send();
    }

    public NetRequest<?> getSimpleCourseUserTodayCoinItem(String partId, PairAction<Boolean, Map<String, Integer>> callback) {
        final NetRequest request = newGetRequest("/api/simpleCourse/userTodayCoinItem", new ApiResultCallback<Map<String, Integer>>(callback) {}.setDataOptional(true));
        request.putParam("partId", partId);
        return request.send();
    }

    public void getSimpleCourseDetail(String id, PairAction<Boolean, CourseDetail> callback) {
        final NetRequest request = newGetRequest("/api/simpleCourse/detail", new ApiResultCallback<CourseDetail>(callback) {});
        request.putParam("courseId", id);
        request.send();
    }

    /**
     * Fetches the unit exam as a single Lesson2, whereas getUnitExamExt returns a Chapter for the
     * same unitId.
     */
    public NetRequest<?> getUnitExam(String unitId, PairAction<Boolean, Lesson2> callback) {
        final NetRequest request = newGetRequest("/api/customCourse/unitExam", new ApiResultCallback<Lesson2>(callback) {});
        request.putParam("unitId", unitId);
        return request.send();
    }

    /**
     * Uses the unitId parameter, unlike getChapterLexicon and getCourseLexicon, which send a
     * generic id.
     */
    public NetRequest<?> getLexicon(String unitId, PairAction<Boolean, List<Word2>> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/getLexicon", new ApiResultCallback<List<Word2>>(callback) {}.setDataOptional(true));
        request.putParam("unitId", unitId);
        return request.send();
    }

    public NetRequest<?> getWrongSetZip(String unitId, PairAction<Boolean, ExerciseCourse> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/getWrongSetZip", new ApiResultCallback<ExerciseCourse>(callback) {});
        request.putParam("unitId", unitId);
        return request.send();
    }

    public NetRequest<?> getWrongSetInfo(String unitId, PairAction<Boolean, ExerciseCourse> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/getWrongSetInfo", new ApiResultCallback<ExerciseCourse>(callback) {});
        request.putParam("unitId", unitId);
        return request.send();
    }

    /**
     * The callback's String is the server's result for this partId, passed on as-is.
     */
    public void initGrammarStudy(String partId, PairAction<Boolean, String> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/initGrammarStudy", new ApiResultCallback<String>(callback) {});
        request.putParam("partId", partId);
        request.send();
    }

    /**
     * partId is always sent; subPartId goes out under the name subId, and only when it is
     * non-empty.
     */
    public void initPartStudy(String partId, String subPartId, PairAction<Boolean, String> callback) {
        final NetRequest request = createRequest(1, "/api/customCourse/initPartStudy", new ApiResultCallback<String>(callback) {});
        request.putParam("partId", partId);
        if (!TextUtils.isEmpty(subPartId)) {
            request.putParam("subId", subPartId);
        }
        request.send();
    }

    /**
     * courseId is required; subCourseType and subCourseId are each sent only when non-empty, so
     * either can be omitted independently.
     */
    public void initSimpleCoursePartStudyExt(String courseId, String subCourseType, String subCourseId, PairAction<Boolean, String> callback) {
        final NetRequest request = createRequest(1, "/api/simpleCourse/initPartStudyExt", new ApiResultCallback<String>(callback) {});
        request.putParam("courseId", courseId);
        if (!TextUtils.isEmpty(subCourseType)) {
            request.putParam("subCourseType", subCourseType);
        }
        if (!TextUtils.isEmpty(subCourseId)) {
            request.putParam("subCourseId", subCourseId);
        }
        request.send();
    }

    /**
     * courseId is always sent; chapterId and subPartId (sent as subId) are each added only when
     * non-empty.
     */
    public void initSimpleCoursePartStudy(String courseId, String chapterId, String subPartId, PairAction<Boolean, String> callback) {
        final NetRequest request = createRequest(1, "/api/simpleCourse/initPartStudy", new ApiResultCallback<String>(callback) {});
        request.putParam("courseId", courseId);
        if (!TextUtils.isEmpty(chapterId)) {
            request.putParam("chapterId", chapterId);
        }
        if (!TextUtils.isEmpty(subPartId)) {
            request.putParam("subId", subPartId);
        }
        request.send();
    }

}
