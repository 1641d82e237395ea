package chiease.stub;

import static chiease.stub.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The custom (specific) and simple courses: catalogues, units, parts with their questions, texts,
 * words and grammar; study sessions whose submitted results feed the reports, today's coins, the
 * wrong-question sets and the progress; likes; the proficiency test and the placement exam.
 * A course or a simple course's sub-course is unlocked with the user's coins.
 */
public class CourseEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        route(s, "/api/customCourse/list", r -> {
            JsonArray all = where(list(r, "customCourses"), "type", r.str("type"));
            return page(r, "Y".equals(r.str("forVip")) ? where(all, "forVip", "Y") : all);
        });
        route(s, "/api/customCourse/detail", r -> courseDetail(r, r.required("courseId")));
        route(s, "/api/customCourse/lessDetail", r -> courseDetail(r, r.required("courseId")));
        route(s, "/api/customCourse/courseMenu", r -> {
            JsonObject levels = new JsonObject();
            for (JsonElement u : where(list(r, "units"), "courseId", r.required("courseId"))) {
                String level = u.getAsJsonObject().get("level").getAsString();
                if (!levels.has(level)) {
                    levels.add(level, new JsonArray());
                }
                levels.getAsJsonArray(level).add(u);
            }
            return levels;
        });
        route(s, "/api/customCourse/courseMenuExt", r -> unitsWithParts(r, r.required("courseId")));
        route(s, "/api/customCourse/unitDetailExt", r -> unitWithParts(r, find(r, "units", "unitId", r.required("unitId"))));
        route(s, "/api/customCourse/partList", r -> {
            JsonObject groups = new JsonObject();
            for (JsonElement p : where(list(r, "parts"), "unitId", r.required("unitId"))) {
                String group = p.getAsJsonObject().get("partGroup").getAsString();
                if (!groups.has(group)) {
                    groups.add(group, new JsonArray());
                }
                groups.getAsJsonArray(group).add(p);
            }
            return groups;
        });
        route(s, "/api/customCourse/partListExt", r -> where(list(r, "parts"), "courseId", r.required("courseId")));
        route(s, "/api/customCourse/partListExtV2", r -> where(list(r, "parts"), "courseId", r.required("courseId")));
        for (String path : new String[]{"partDetail", "partDetailExtV2", "partDetailExtV3"}) {
            route(s, "/api/customCourse/" + path, r -> partDetail(r, r.required("partId")));
        }
        route(s, "/api/customCourse/unitExam", r -> unitExam(r, r.required("unitId")));
        route(s, "/api/customCourse/unitExamExt", r -> {
            JsonObject exam = unitExam(r, r.required("unitId"));
            return obj("chapterId", exam.get("partId"), "nameMulti", exam.get("nameMulti"),
                    "questionList", exam.get("questionList"), "status", 1);
        });
        route(s, "/api/customCourse/getText", r -> where(list(r, "sections"), "chapterId", r.required("chapterId")));
        route(s, "/api/customCourse/getPartText", r -> chapters(r, where(list(r, "chapters"), "partId", r.required("partId"))));
        route(s, "/api/customCourse/getGrammar", r -> find(r, "grammar", "grammarId", r.required("id")));
        route(s, "/api/customCourse/getGrammarList", r -> {
            JsonArray of = where(list(r, "grammar"), "courseId", r.str("id"));
            return of.isEmpty() ? list(r, "grammar") : of;
        });
        route(s, "/api/customCourse/getLexicon", r -> {
            JsonArray words = new JsonArray();
            for (JsonElement c : chapters(r, where(list(r, "chapters"), "unitId", r.required("unitId")))) {
                words.addAll(c.getAsJsonObject().getAsJsonArray("lexiconList"));
            }
            return words;
        });
        route(s, "/api/lexicon/getChapterLexicon", r ->
                chapter(r, find(r, "chapters", "chapterId", r.required("id"))).get("lexiconList"));
        route(s, "/api/lexicon/getCourseLexicon", r -> chaptersOf(r, r.required("id")));
        route(s, "/api/lexicon/v2/getCoursePartLexicon", r -> chaptersOf(r, r.required("id")));
        route(s, "/api/customCourse/videoDetail", r -> partVideo(r, r.required("partId")));
        route(s, "/api/customCourse/guideDetail", r -> partVideo(r, r.required("partId")));

        // study sessions
        route(s, "/api/customCourse/initPartStudy", r -> initStudy(r, find(r, "parts", "partId", r.required("partId"))));
        route(s, "/api/customCourse/initGrammarStudy", r -> initStudy(r, obj("partId", r.required("partId"))));
        route(s, "/api/simpleCourse/initPartStudy", r -> initStudy(r, obj("courseId", r.required("courseId"),
                "partId", r.str("chapterId") == null ? r.str("courseId") : r.str("chapterId"))));
        route(s, "/api/simpleCourse/initPartStudyExt", r -> initStudy(r, obj("courseId", r.required("courseId"),
                "partId", r.str("subCourseId") == null ? r.str("courseId") : r.str("subCourseId"))));
        for (String path : new String[]{"/api/customCourse/submitPartStudy", "/api/customCourse/submitPartStudyExt",
                "/api/customCourse/submitPartStudyExtV2", "/api/simpleCourse/submitPartStudy",
                "/api/simpleCourse/submitPartStudyExt"}) {
            route(s, path, r -> obj("punchCoin", submitStudy(r)));
        }
        route(s, "/api/customCourse/submitGrammarResult", r -> {
            JsonObject study = find(r, "studies", "id", r.required("studyId"));
            study.addProperty("finished", true);
            addStudyTime(r, r.integer("duration", 0));
            return null;
        });
        route(s, "/api/customCourse/reportDetail", r -> {
            JsonObject study = find(r, "studies", "id", r.required("studyId"));
            if (!study.has("report")) {
                throw new StubServer.ApiFailure(NOT_FOUND, "not submitted yet");
            }
            return study.get("report");
        });
        route(s, "/api/customCourse/userTodayCoinItem", r -> todayCoins(r, r.required("partId")));
        route(s, "/api/simpleCourse/userTodayCoinItem", r -> todayCoins(r, r.required("partId")));
        for (String path : new String[]{"getWrongSetQuestionExt", "getWrongSetQuestionExtV2", "getWrongSetInfoExt",
                "getWrongSetInfoExtV2", "getWrongSetZip", "getWrongSetInfo"}) {
            route(s, "/api/customCourse/" + path, r -> wrongSet(r, r.str("partId"), r.str("unitId")));
        }
        route(s, "/api/customCourse/submitWrongSetRecord", r -> obj("coin", submitWrongSet(r)));
        route(s, "/api/customCourse/submitWrongSetRecordExt", r -> obj("coin", submitWrongSet(r)));
        route(s, "/api/customCourse/current", r -> {
            JsonObject st = status(r);
            JsonObject p = obj("coin", st.get("coin"), "degree", st.get("degree"), "degreeObject", st.get("degreeObject"),
                    "punchDay", st.get("punchDay"), "lastingPunchDay", st.get("lastingPunchDay"),
                    "punchTime", st.get("punchTime"), "rank", st.get("rank"), "studyDay", st.get("studyDay"),
                    "studyDuration", st.get("studyDuration"), "studiedTime", st.get("todayStudyDuration"));
            String courseId = st.has("recentCourseId") ? st.get("recentCourseId").getAsString() : null;
            if (courseId != null && store(r).find("customCourses", "courseId", courseId) != null) {
                p.add("course", courseDetail(r, courseId));
            }
            return p;
        });
        route(s, "/api/userPunchCustom/effect", r -> {
            JsonObject st = status(r);
            int finished = 0;
            for (JsonElement e : list(r, "studies")) {
                finished += e.getAsJsonObject().has("report") ? 1 : 0;
            }
            return obj("coin", st.get("coin"), "punchDay", st.get("punchDay"), "lastingPunchDay", st.get("lastingPunchDay"),
                    "punchTime", st.get("punchTime"), "rank", st.get("rank"), "userPoint", st.get("userPoint"),
                    "studyTime", st.get("todayStudyDuration"), "totalStudyDuration", st.get("studyDuration"),
                    "finishNum", finished);
        });
        route(s, "/api/userPunchCustom/updateTarget", r -> {
            status(r).addProperty("punchTime", r.integer("targetTime", 0));
            return null;
        });
        route(s, "/api/userInfo/updateDegreeObject", r -> {
            status(r).addProperty("degreeObject", r.integer("degreeObject", 0));
            return null;
        });

        // simple courses
        route(s, "/api/simpleCourse/detail", r -> simpleDetail(r, r.required("courseId")));
        route(s, "/api/simpleCourse/detailExtV2", r -> simpleDetail(r, r.required("courseId")));
        route(s, "/api/simpleCourse/recoExpeCourseList", r -> page(r, where(list(r, "simpleCourses"), "recommend", "Y")));
        route(s, "/api/simpleCourse/v2/listByCateCode", r ->
                page(r, where(list(r, "simpleCourses"), "categoryCode", r.str("categoryCode"))));
        route(s, "/api/simpleCourse/subCourse", r -> {
            String id = r.required("subCourseId");
            boolean oral = "oral".equals(r.str("subCourseType"));
            JsonObject c = unlocked(r, find(r, oral ? "oralCourses" : "videoCourses", "courseId", id));
            return oral ? OralVideoEndpoints.oralDetail(r, id) : videoLesson(r, c);
        });
        route(s, "/api/userLike/like", r -> {
            String type = r.required("entityType");
            String coll = "simplecourse".equals(type) ? "simpleCourses" : "videocourse".equals(type) ? "videoCourses" : null;
            JsonObject item = coll == null ? null : find(r, coll, "courseId", r.required("entityId"));
            int like = "1".equals(r.str("like")) ? 1 : 0;
            if (item != null && item.get("isLike").getAsInt() != like) {
                item.addProperty("isLike", like);
                item.addProperty("likeNum", item.get("likeNum").getAsInt() + (like == 1 ? 1 : -1));
            }
            return null;
        });

        // unlocking with coins, at the coin price that the app reads (a sub-course: its item in the simple course)
        route(s, "/api/customCourse/buy", r -> unlockWithCoins(r, find(r, "customCourses", "courseId", r.required("courseId")), "coin"));
        route(s, "/api/simpleCourse/buy", r -> unlockWithCoins(r, find(r, "simpleCourses", "courseId", r.required("courseId")), "coin"));
        route(s, "/api/simpleCourse/buyExt", r -> {
            JsonObject c = find(r, "simpleCourses", "courseId", r.required("courseId"));
            JsonArray sub = where(c.getAsJsonArray("ORAL".equals(r.str("subCourseType")) ? "oralCourseList" : "videoCourseList"),
                    "courseId", r.required("subCourseId"));
            if (sub.isEmpty()) {
                throw new StubServer.ApiFailure(NOT_FOUND, "not found: " + r.str("subCourseId"));
            }
            return unlockWithCoins(r, sub.get(0).getAsJsonObject(), "coin");
        });

        // proficiency test and placement exam
        route(s, "/api/proficiency/init", r -> {
            JsonObject test = record(r, "proficiencyTests");
            return obj("first", test.get("id"), "second", zip(r, "proficiency-" + test.get("id").getAsString(),
                    store(r).object("proficiencyPaper")));
        });
        route(s, "/api/proficiency/submit", r -> {
            record(r, "proficiencyResults");
            return null;
        });
        // the body asks for a number of questions of each level, e.g. {"1": 10, "2": 10}
        route(s, "/api/question/random-list-zip", r -> {
            JsonArray picked = new JsonArray();
            for (String level : r.json.getAsJsonObject().keySet()) {
                java.util.List<JsonElement> of = where(list(r, "questions"), "level", level).deepCopy().asList();
                java.util.Collections.shuffle(of);
                for (int i = 0; i < of.size() && i < r.json.getAsJsonObject().get(level).getAsInt(); i++) {
                    picked.add(of.get(i));
                }
            }
            return zip(r, "exam-questions-" + store(r).newId(), picked);
        });
        route(s, "/api/user-exam/init", r -> record(r, "exams").get("id"));
        route(s, "/api/user-exam/submit-exam", r -> {
            JsonObject exam = r.json.getAsJsonObject().getAsJsonObject("userExam");
            JsonObject kept = find(r, "exams", "id", exam.get("id").getAsString());
            kept.add("result", r.json);
            if (exam.has("level") && exam.get("level").getAsInt() > 0) {
                status(r).addProperty("degree", exam.get("level").getAsInt());
            }
            return kept.get("id");
        });
    }

    /** A custom course with its units (each with its parts) and where the user was last. */
    static JsonObject courseDetail(Request r, String courseId) {
        JsonObject c = find(r, "customCourses", "courseId", courseId).deepCopy();
        c.add("menu", unitsWithParts(r, courseId));
        JsonObject u = UserEndpoints.sessionUser(r);
        JsonObject st = u == null ? new JsonObject() : status(r, u);
        if (st.has("recentPartId") && courseId.equals(st.get("recentCourseId").getAsString())) {
            c.add("recentPartId", st.get("recentPartId"));
            c.add("recentUnitId", st.get("recentUnitId"));
        }
        return c;
    }

    private static JsonArray unitsWithParts(Request r, String courseId) {
        JsonArray out = new JsonArray();
        for (JsonElement u : where(list(r, "units"), "courseId", courseId)) {
            out.add(unitWithParts(r, u.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject unitWithParts(Request r, JsonObject unit) {
        JsonObject u = unit.deepCopy();
        u.add("partList", where(list(r, "parts"), "unitId", unit.get("unitId").getAsString()));
        return u;
    }

    /**
     * A part with its questions, and its lesson zip (whose data.json is the part); a locked part
     * (status 0) of a course not unlocked stays locked.
     */
    static JsonObject partDetail(Request r, String partId) throws java.io.IOException {
        JsonObject p = find(r, "parts", "partId", partId).deepCopy();
        if (p.get("status").getAsInt() == 0 && !unlocks(r).has(p.get("courseId").getAsString())) {
            throw new StubServer.ApiFailure(UNPAID, "This lesson is locked");
        }
        p.add("questionList", where(list(r, "questions"), "partId", partId));
        p.add("chapterList", chapters(r, where(list(r, "chapters"), "partId", partId)));
        p.addProperty("zipPath", zip(r, "part-" + partId, p));
        // the report of the part's last finished session (ReportFragment), and its wrong questions
        JsonObject last = p.has("studyId") ? store(r).find("studies", "id", p.get("studyId").getAsString()) : null;
        if (last != null && last.has("report")) {
            p.add("report", last.get("report"));
        }
        p.addProperty("wrongSetSize", where(list(r, "wrongSet"), "partId", partId).size());
        // The session the app posts its answers under (LessonActivity sends it back).
        p.addProperty("studyId", initStudy(r, p));
        return p;
    }

    /**
     * A video sub-course with the video after it (nextCourse) and, when it has questions, a zip
     * of them for its test.
     */
    private static JsonObject videoLesson(Request r, JsonObject video) throws java.io.IOException {
        JsonObject v = userVideo(r, video);
        JsonObject next = store(r).find("videoCourses", "courseId", v.get("nextCourseId").getAsString());
        if (next != null) {
            v.add("nextCourse", next.deepCopy());
            v.getAsJsonObject("nextCourse").addProperty("courseType", "video");
        }
        if (v.get("questionNum").getAsInt() > 0) {
            String id = v.get("courseId").getAsString();
            v.addProperty("zipPath", zip(r, "video-" + id, obj("partId", id, "questionList", where(list(r, "questions"), "partId", id))));
        }
        return v;
    }

    /** A copy of a video course with the user's best test score and the coins that watching it paid. */
    static JsonObject userVideo(Request r, JsonObject video) {
        JsonObject v = video.deepCopy();
        JsonObject u = UserEndpoints.sessionUser(r);
        if (u != null) {
            String key = u.get("userId").getAsString() + "/";
            JsonElement score = store(r).object("subCourseScores").get(key + v.get("courseId").getAsString());
            JsonElement coin = store(r).object("paidOnce").get(key + "video/" + v.get("courseId").getAsString());
            if (score != null) {
                v.add("score", score);
            }
            if (coin != null) {
                v.add("userCoin", coin);
            }
        }
        return v;
    }

    private static JsonObject unitExam(Request r, String unitId) throws java.io.IOException {
        JsonArray parts = where(list(r, "parts"), "unitId", unitId);
        JsonArray exams = where(parts, "type", "exam");
        if (parts.isEmpty()) {
            throw new StubServer.ApiFailure(NOT_FOUND, "no parts in unit " + unitId);
        }
        return partDetail(r, (exams.isEmpty() ? parts : exams).get(0).getAsJsonObject().get("partId").getAsString());
    }

    private static JsonObject partVideo(Request r, String partId) {
        JsonArray videos = where(list(r, "videoCourses"), "lessonId", partId);
        return (videos.isEmpty() ? list(r, "videoCourses") : videos).get(0).getAsJsonObject();
    }

    /** A chapter with its words, text and questions filled in from their lists. */
    static JsonObject chapter(Request r, JsonObject chapter) {
        JsonObject c = chapter.deepCopy();
        JsonArray words = new JsonArray();
        for (JsonElement id : chapter.getAsJsonArray("lexiconIds")) {
            words.add(find(r, "lexicon", "id", id.getAsString()));
        }
        c.add("lexiconList", words);
        c.add("paragraphList", where(list(r, "sections"), "chapterId", chapter.get("chapterId").getAsString()));
        c.add("questionList", where(list(r, "questions"), "partId", chapter.get("partId").getAsString()));
        return c;
    }

    static JsonArray chapters(Request r, JsonArray of) {
        JsonArray out = new JsonArray();
        for (JsonElement c : of) {
            out.add(chapter(r, c.getAsJsonObject()));
        }
        return out;
    }

    /** The chapters of a course, unit or part id. */
    private static JsonArray chaptersOf(Request r, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement c : list(r, "chapters")) {
            JsonObject o = c.getAsJsonObject();
            for (String key : new String[]{"courseId", "unitId", "partId", "chapterId"}) {
                if (id.equals(o.get(key).getAsString())) {
                    out.add(chapter(r, o));
                    break;
                }
            }
        }
        return out;
    }

    private static JsonObject simpleDetail(Request r, String courseId) {
        JsonObject c = find(r, "simpleCourses", "courseId", courseId).deepCopy();
        JsonArray chapters = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("chapterIds")) {
            chapters.add(chapter(r, find(r, "chapters", "chapterId", id.getAsString())));
        }
        c.add("chapterList", chapters);
        if (!chapters.isEmpty()) {
            c.add("chapter", chapters.get(0));
        }
        return c;
    }

    /** Starts a study session of a part (or chapter, or sub-course); answers its study id. */
    private static String initStudy(Request r, JsonObject of) {
        JsonObject study = record(r, "studies");
        for (String key : new String[]{"partId", "unitId", "courseId"}) {
            if (of.has(key) && !study.has(key)) {
                study.add(key, of.get(key));
            }
        }
        return study.get("id").getAsString();
    }

    private static void addStudyTime(Request r, int seconds) {
        JsonObject st = status(r);
        synchronized (r.server.store()) {
            st.addProperty("studyDuration", st.get("studyDuration").getAsInt() + seconds);
            st.addProperty("todayStudyDuration", st.get("todayStudyDuration").getAsInt() + seconds);
        }
    }

    /**
     * Takes a session's answers ({"userCoursePartStudy": {"id"}, "userCoursePartStudyList":
     * [{contentId, score, spendTime, answer}]}): each question answered right (score 60 or more)
     * earns 2 coins once a day, wrong ones go to the wrong-question set, and the report, the part's
     * score and the progress are kept. Answers the coins earned.
     */
    private static int submitStudy(Request r) {
        JsonObject body = r.json.getAsJsonObject();
        JsonObject study = find(r, "studies", "id", body.getAsJsonObject("userCoursePartStudy").get("id").getAsString());
        String partId = study.has("partId") ? study.get("partId").getAsString() : "";
        JsonObject today = todayCoins(r, partId);
        JsonArray items = body.has("userCoursePartStudyList") ? body.getAsJsonArray("userCoursePartStudyList") : new JsonArray();
        JsonArray reportItems = new JsonArray();
        int coins = 0;
        int total = 0;
        int spent = 0;
        for (int i = 0; i < items.size(); i++) {
            JsonObject it = items.get(i).getAsJsonObject();
            String contentId = it.get("contentId").getAsString();
            int score = it.has("score") ? it.get("score").getAsInt() : 0;
            total += score;
            spent += it.has("spendTime") ? it.get("spendTime").getAsInt() : 0;
            reportItems.add(obj("contentId", contentId, "score", score, "idx", i,
                    "spendTime", it.has("spendTime") ? it.get("spendTime").getAsInt() : 0, "type", "question"));
            if (score >= 60) {
                removeWrong(r, contentId);
                if (!today.has(contentId)) {
                    today.addProperty(contentId, 2);
                    coins += 2;
                }
            } else if (store(r).find("wrongSet", "questionId", contentId) == null) {
                JsonObject q = store(r).find("questions", "questionId", contentId);
                if (q != null) {
                    list(r, "wrongSet").add(q);
                }
            }
        }
        int score = items.isEmpty() ? 0 : total / items.size();
        earn(r, coins, "Study");
        addStudyTime(r, spent);
        study.add("report", obj("id", study.get("id"), "score", score, "coin", coins, "contentNum", items.size(),
                "items", reportItems, "createTime", System.currentTimeMillis()));
        JsonObject part = store(r).find("parts", "partId", partId);
        if (part != null) {
            part.addProperty("finish", "Y");
            part.addProperty("score", Math.max(score, part.get("score").getAsInt()));
            part.addProperty("userStar", Math.max(score / 34, part.get("userStar").getAsInt()));
            part.addProperty("studyId", study.get("id").getAsString());
            JsonObject st = status(r);
            st.add("recentCourseId", part.get("courseId"));
            st.add("recentUnitId", part.get("unitId"));
            st.add("recentPartId", part.get("partId"));
        } else if (store(r).find("videoCourses", "courseId", partId) != null) {
            // a video sub-course's test: the user's best score, which its lesson shows
            JsonObject best = store(r).object("subCourseScores");
            String key = UserEndpoints.user(r).get("userId").getAsString() + "/" + partId;
            best.addProperty(key, Math.max(score, best.has(key) ? best.get(key).getAsInt() : 0));
        }
        return coins;
    }

    /** The user's coins of today per question of a part, as the submits left them. */
    private static JsonObject todayCoins(Request r, String partId) {
        String key = UserEndpoints.user(r).get("userId").getAsString() + "/" + java.time.LocalDate.now() + "/" + partId;
        JsonObject all = store(r).object("todayCoins");
        synchronized (r.server.store()) {
            if (!all.has(key)) {
                all.add(key, new JsonObject());
            }
            return all.getAsJsonObject(key);
        }
    }

    private static void removeWrong(Request r, String questionId) {
        JsonArray wrong = list(r, "wrongSet");
        synchronized (r.server.store()) {
            for (int i = wrong.size() - 1; i >= 0; i--) {
                if (questionId.equals(wrong.get(i).getAsJsonObject().get("questionId").getAsString())) {
                    wrong.remove(i);
                }
            }
        }
    }

    /**
     * The questions answered wrong so far, of one part or of the parts of one unit, also as a zip
     * of their list.
     */
    private static JsonObject wrongSet(Request r, String partId, String unitId) throws java.io.IOException {
        JsonArray questions = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement e : list(r, "wrongSet")) {
            String of = e.getAsJsonObject().get("partId").getAsString();
            JsonObject part = store(r).find("parts", "partId", of);
            if (of.equals(partId) || (unitId != null && part != null && unitId.equals(part.get("unitId").getAsString()))) {
                questions.add(e);
                ids.add(e.getAsJsonObject().get("questionId"));
            }
        }
        String studyId = initStudy(r, obj("partId", partId == null ? "" : partId, "unitId", unitId == null ? "" : unitId));
        return obj("studyId", studyId, "questions", questions, "questionIds", ids, "wrongSetSize", questions.size(),
                "coin", questions.size(), "userCoin", 0, "level", 1, "courseName", "",
                "zipUrl", zip(r, "wrong-" + studyId, questions));
    }

    /**
     * A wrong-set practice ({"userWrongStudy": {"id"}, "userWrongStudyItemList": [{contentId,
     * score, ...}]}): right answers leave the set and earn a coin each.
     */
    private static int submitWrongSet(Request r) {
        JsonObject body = r.json.getAsJsonObject();
        int coins = 0;
        JsonArray items = body.has("userWrongStudyItemList") ? body.getAsJsonArray("userWrongStudyItemList") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (it.has("score") && it.get("score").getAsInt() >= 60) {
                removeWrong(r, it.get("contentId").getAsString());
                coins++;
            }
        }
        return earn(r, coins, "Wrong questions");
    }
}
