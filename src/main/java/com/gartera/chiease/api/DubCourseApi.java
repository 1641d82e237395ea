/*
 * Builds GET requests for dub course data and sends each one at once; every method names one
 * server path, adds its parameters and hands the reply to the given callback. The four course-list
 * methods share getCourseList and differ only in the path, so the category and paging rules are
 * the same for all four. Lists and details come back through a JsonResultParser whose anonymous
 * subclass must name the data type, so that the data is parsed into Course or Lesson objects. The
 * category list instead wraps a PairAction in an ApiResultCallback.
 */
package com.gartera.chiease.api;

import android.content.Context;
import android.text.TextUtils;

import app.callback.PairAction;
import app.net.NetRequest;

import com.gartera.chiease.course.Course;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.course.model.CourseCategory;

import java.util.List;

/**
 * Dub courses: categories, the course lists (by category, recommended, latest, free), a course and
 * one dub lesson with its sentences.
 */
public class DubCourseApi extends BaseApi {

    public DubCourseApi(Context context) {
        super(context);
    }

    /**
     * withAll asks the server to put an "all" entry first.
     */
    public void getDubCategories(boolean withAll, PairAction<Boolean, List<CourseCategory>> callback) {
        // The empty braces make an anonymous subclass, so its type argument List<CourseCategory>
        // is kept at run time for reflection.
        NetRequest<List<CourseCategory>> request = newGetRequest("/api/dubCourse/categoryList", new ApiResultCallback<List<CourseCategory>>(callback) {});
        // withAll goes as the string "Y" or "N", not as a boolean literal.
        request.putParam("withAll", withAll ? "Y" : "N");
        request.send();
    }

    public void getCoursesByCategory(String categoryId, int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        getCourseList("/api/dubCourse/list", categoryId, pageNum, pageSize, callback);
    }

    public void getRecommendedCourses(String categoryId, int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        getCourseList("/api/dubCourse/listByRecommend", categoryId, pageNum, pageSize, callback);
    }

    public void getLatestCourses(String categoryId, int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        getCourseList("/api/dubCourse/listByLatest", categoryId, pageNum, pageSize, callback);
    }

    public void getFreeCourses(String categoryId, int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        getCourseList("/api/dubCourse/listByFree", categoryId, pageNum, pageSize, callback);
    }

    /**
     * categoryId is sent only when non-empty; paging is left out when 0 or less.
     */
    private void getCourseList(String url, String categoryId, int pageNum, int pageSize, JsonResultParser<List<Course>> callback) {
        // Example: categoryId "", pageNum 1, pageSize 0 sends only pageNum=1, because the empty id
        // and the zero size both fail their checks.
        NetRequest<List<Course>> request = newGetRequest(url, callback);
        if (!TextUtils.isEmpty(categoryId)) {
            request.putParam("categoryId", categoryId);
        }
        if (pageNum > 0) {
            request.putIntParam("pageNum", pageNum);
        }
        if (pageSize > 0) {
            request.putIntParam("pageSize", pageSize);
        }
        request.send();
    }

    public void getCourseDetail(String courseId, JsonResultParser<Course> callback) {
        NetRequest<Course> request = newGetRequest("/api/dubCourse/detail", callback);
        request.putParam("courseId", courseId);
        request.send();
    }

    public void getChapterDetail(String lessonId, JsonResultParser<Lesson> callback) {
        NetRequest<Lesson> request = newGetRequest("/api/dubCourse/lessonDetail", callback);
        request.putParam("lessonId", lessonId);
        request.send();
    }
}
