/*
 * Builds and sends requests for oral course data: a course's detail, a simple course's oral part,
 * three ways to list courses, a lesson's paragraphs and a challenge score. The three list methods
 * pass their shared filters through putListParams, so the rules for difficulty, order and paging
 * are kept in one place. getRecommendedOralCourses is the sorted variant with difficulty and order
 * turned off. Replies go to a JsonResultParser whose anonymous subclass fixes the data type; here
 * that is the model package's Course or Section, not the dub course types.
 */
package com.gartera.chiease.api;

import android.content.Context;
import android.text.TextUtils;

import app.net.NetRequest;

import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.course.model.Section;

import java.util.List;

/**
 * Oral courses: the lists (recommended, by category, by category code), a course with its lessons,
 * a lesson's paragraphs and the challenge result.
 */
public class OralCourseApi extends BaseApi {

    public OralCourseApi(Context context) {
        super(context);
    }

    /**
     * sameLanguage is passed to BaseApi unchanged, and this class does not read it.
     */
    public OralCourseApi(Context context, boolean sameLanguage) {
        super(context, sameLanguage);
    }

    /**
     * mode (e.g. "oral") is sent only when non-empty.
     */
    public void getOralCourseDetail(String courseId, String mode, JsonResultParser<Course> callback) {
        NetRequest<Course> request = newGetRequest("/api/oralCourse/detail", callback);
        request.putParam("courseId", courseId);
        if (!TextUtils.isEmpty(mode)) {
            request.putParam("mode", mode);
        }
        request.send();
    }

    /**
     * The oral sub-course of a simple course, asked for like CourseApi2.getSimpleCourseContent.
     */
    public void getSimpleCourseContent(String simpleCourseId, String subCourseId, JsonResultParser<Course> callback) {
        // The simple course's id goes under the key courseId, and subCourseType is fixed at
        // "oral", so only the oral part is asked for.
        NetRequest<Course> request = newGetRequest("/api/simpleCourse/subCourse", callback);
        request.putParam("courseId", simpleCourseId);
        request.putParam("subCourseType", "oral");
        request.putParam("subCourseId", subCourseId);
        request.send();
    }

    public void getRecommendedOralCourses(int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        // -1 and null fail the difficulty and order checks in putListParams, so only paging is
        // sent.
        getRecommendedOralCoursesSorted(-1, null, pageNum, pageSize, callback);
    }

    public void getRecommendedOralCoursesSorted(int difficulty, String order, int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        NetRequest<List<Course>> request = newGetRequest("/api/oralCourse/listByRecommend", callback);
        putListParams(request, difficulty, order, pageNum, pageSize);
        request.send();
    }

    public void getOralCoursesByCategory(String categoryId, int difficulty, String order, int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        NetRequest<List<Course>> request = newGetRequest("/api/oralCourse/listByCategory", callback);
        // categoryId is sent even when it is empty, unlike the filters that putListParams checks.
        request.putParam("categoryId", categoryId);
        putListParams(request, difficulty, order, pageNum, pageSize);
        request.send();
    }

    /**
     * typeValue is sent only when non-empty.
     */
    public void getOralCoursesByCategoryCode(String type, int difficulty, String order, String typeValue, int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        NetRequest<List<Course>> request = newGetRequest("/api/oralCourse/listByCateCode", callback);
        // The parameter named type is sent as categoryCode.
        request.putParam("categoryCode", type);
        if (!TextUtils.isEmpty(typeValue)) {
            request.putParam("typeValue", typeValue);
        }
        putListParams(request, difficulty, order, pageNum, pageSize);
        request.send();
    }

    /**
     * difficulty -1 means any and is left out, as is an empty order; paging is left out when 0 or
     * less.
     */
    private void putListParams(NetRequest<?> request, int difficulty, String order, int pageNum, int pageSize) {
        // Example: difficulty 0, order null, pageNum 2, pageSize 20 sends degree=0, pageNum=2 and
        // pageSize=20; 0 is a real level here, and only negative values are dropped.
        if (difficulty >= 0) {
            request.putIntParam("degree", difficulty);
        }
        if (!TextUtils.isEmpty(order)) {
            request.putParam("orderBy", order);
        }
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
    }

    public void getParagraphs(String lessonId, JsonResultParser<List<Section>> callback) {
        NetRequest<List<Section>> request = newGetRequest("/api/oralCourse/paragraphList", callback);
        request.putParam("lessonId", lessonId);
        request.send();
    }

    public void submitChallengeResult(String challengeId, int score, JsonResultParser<Void> callback) {
        // With T Void the parser returns null for the data, so the callback learns only whether
        // the response has an error.
        NetRequest<Void> request = createRequest(1, "/api/userCourse/submitChallengeResult", callback);
        request.putParam("challengeId", challengeId);
        request.putIntParam("score", score);
        request.send();
    }
}
