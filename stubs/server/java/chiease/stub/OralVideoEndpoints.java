package chiease.stub;

import static chiease.stub.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Comparator;

/**
 * Video, oral and dub courses, the zero-base hanzi and hot words, and the voice uploads: each
 * upload keeps its audio, the sentence's best score and audio, and pays a sentence's coin once when
 * it scores 60 or more. A course is unlocked with the user's coins.
 */
public class OralVideoEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        // video courses
        route(s, "/api/videoCourse/categoryList", r -> list(r, "videoCategories"));
        // the list's leading tab asks for the recommended lessons
        route(s, "/api/videoCourse/listByCateCode", r -> page(r, "recommend".equals(r.str("categoryCode"))
                ? where(list(r, "videoCourses"), "recommend", "Y") : where(list(r, "videoCourses"), "categoryCode", r.str("categoryCode"))));
        route(s, "/api/videoCourse/detail", r -> CourseEndpoints.userVideo(r, unlocked(r, find(r, "videoCourses", "courseId", r.required("courseId")))));
        route(s, "/api/liveCourse/reviewDetail", r -> unlocked(r, find(r, "videoCourses", "courseId", r.required("courseId"))));
        route(s, "/api/videoCourse/video", r -> CourseEndpoints.userVideo(r, unlocked(r, find(r, "videoCourses", "videoId", r.required("videoId")))));
        // the watched seconds; 81% of the video (where the app's players send it) earns its coins, once a user
        route(s, "/api/videoCourse/submitStudy", r -> {
            record(r, "videoStudies");
            JsonObject v = find(r, "videoCourses", "courseId", r.required("courseId"));
            int watched = r.integer("duration", 0);
            int coin = watched >= v.get("duration").getAsInt() * 0.81
                    ? earnOnce(r, "video/" + v.get("courseId").getAsString(), v.get("coin").getAsInt(), "Video") : 0;
            JsonObject st = status(r);
            synchronized (r.server.store()) {
                st.addProperty("studyDuration", st.get("studyDuration").getAsInt() + watched);
            }
            return obj("punchCoin", coin);
        });

        // zero base
        route(s, "/api/zeroBase/hanziList", r -> page(r, list(r, "hanzi")));
        route(s, "/api/zeroBase/hanziDetail", r -> find(r, "hanzi", "id", r.required("id")));
        route(s, "/api/lexicon/hotList", r -> {
            JsonArray sorted = list(r, "lexicon").deepCopy();
            sorted.asList().sort(Comparator.comparingInt((JsonElement e) -> -e.getAsJsonObject().get("hotNum").getAsInt()));
            return page(r, sorted);
        });
        route(s, "/api/lexicon/detail", r -> find(r, "lexicon", "id", r.required("id")));
        route(s, "/api/oralCourse/zeroBase", r -> oralDetail(r, where(list(r, "oralCourses"), "zeroBase", "true")
                .get(0).getAsJsonObject().get("courseId").getAsString()));

        // oral courses
        route(s, "/api/oralCourse/detail", r -> oralDetail(r, r.required("courseId")));
        route(s, "/api/oralCourse/listByRecommend", r -> oralList(r, where(list(r, "oralCourses"), "recommend", "Y")));
        route(s, "/api/oralCourse/listByCategory", r -> oralList(r, where(list(r, "oralCourses"), "categoryId", r.str("categoryId"))));
        route(s, "/api/oralCourse/listByCateCode", r -> oralList(r, where(list(r, "oralCourses"), "categoryCode", r.str("categoryCode"))));
        route(s, "/api/oralCourse/paragraphList", r -> where(list(r, "oralSections"), "chapterId", r.required("lessonId")));
        route(s, "/api/oralCourse/findParagraph", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list(r, "oralSections")) {
                if (e.getAsJsonObject().get("content").getAsString().contains(r.required("word"))) {
                    out.add(e);
                }
            }
            return out;
        });
        route(s, "/api/userCourse/submitChallengeResult", r -> {
            JsonObject kept = record(r, "challengeResults");
            keepUserRecord(r, kept, "oralSections", "oralCourses", "paragraphList", "oralRecords");
            return null;
        });

        // dub courses
        route(s, "/api/dubCourse/categoryList", r -> {
            JsonArray out = new JsonArray();
            if ("Y".equals(r.str("withAll"))) {
                out.add(obj("categoryId", "", "categoryCode", "all", "nameMulti", obj("zh", "全部", "en", "All")));
            }
            out.addAll(list(r, "dubCategories"));
            return out;
        });
        route(s, "/api/dubCourse/list", r -> page(r, where(list(r, "dubCourses"), "categoryId", r.str("categoryId"))));
        route(s, "/api/dubCourse/listByRecommend", r -> page(r, where(where(list(r, "dubCourses"), "categoryId", r.str("categoryId")), "isRecommend", "Y")));
        route(s, "/api/dubCourse/listByFree", r -> page(r, where(where(list(r, "dubCourses"), "categoryId", r.str("categoryId")), "isFree", "Y")));
        route(s, "/api/dubCourse/listByLatest", r -> {
            JsonArray sorted = where(list(r, "dubCourses"), "categoryId", r.str("categoryId")).deepCopy();
            sorted.asList().sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("createTime").getAsString()).reversed());
            return page(r, sorted);
        });
        route(s, "/api/dubCourse/detail", r -> find(r, "dubCourses", "courseId", r.required("courseId")));
        route(s, "/api/dubCourse/lessonDetail", r -> {
            String id = r.required("lessonId");
            for (JsonElement c : list(r, "dubCourses")) {
                for (JsonElement l : c.getAsJsonObject().getAsJsonArray("chapterList")) {
                    if (id.equals(l.getAsJsonObject().get("chapterId").getAsString())) {
                        JsonObject lesson = l.getAsJsonObject().deepCopy();
                        if (lesson.get("status").getAsInt() < 0 && !unlocks(r).has(lesson.get("courseId").getAsString())) {
                            throw new StubServer.ApiFailure(UNPAID, "This lesson is locked");
                        }
                        lesson.add("paraList", where(list(r, "dubSections"), "chapterId", id));
                        return lesson;
                    }
                }
            }
            throw new StubServer.ApiFailure(NOT_FOUND, "not found: " + id);
        });

        // unlocking with coins: the app reads these courses' unlock coin from their price
        for (String[] buy : new String[][]{{"/api/videoCourse/buy", "videoCourses"}, {"/api/oralCourse/buy", "oralCourses"},
                {"/api/dubCourse/buy", "dubCourses"}}) {
            route(s, buy[0], r -> unlockWithCoins(r, find(r, buy[1], "courseId", r.required("courseId")), "price"));
        }

        // uploads
        route(s, "/api/uploadAudio", OralVideoEndpoints::upload);
        route(s, "/api/uploadImage", OralVideoEndpoints::upload);
        for (String path : new String[]{"/api/oralCourse/submitVoice", "/api/userCourse/submitVoice",
                "/api/userCourse/submitChallengeVoice", "/api/customCourse/submitVoiceExt",
                "/api/customCourse/submitVoiceLexicon"}) {
            route(s, path, r -> voice(r, "oralSections"));
        }
        route(s, "/api/userCourse/submitDubVoice", r -> voice(r, "dubSections"));
        route(s, "/api/customCourse/submitVoice", r -> voice(r, "questions"));
        route(s, "/api/userCourse/submitDubResult", r -> {
            JsonObject kept = record(r, "dubResults");
            File f = r.files.get("file");
            kept.addProperty("audio", f == null ? "" : r.server.fileUrl(f.getName()));
            keepUserRecord(r, kept, "dubSections", "dubCourses", "paraList", "dubRecords");
            status(r).addProperty("dubCount", status(r).get("dubCount").getAsInt() + 1);
            return obj("audio", kept.get("audio"), "currentCoin", 0, "status", 1);
        });
    }

    /**
     * The user's record of a finished oral test or dubbing (RECORDS, one a lesson, id = the lesson
     * id): the lesson of the sentences recorded under the result's challengeId, its sentences, the
     * score, and a zip of the recordings (userVoiceZipPath) for the replay pages.
     */
    private static void keepUserRecord(Request r, JsonObject result, String sentences, String courses, String listKey,
                                       String records) throws java.io.IOException {
        String challenge = result.has("challengeId") ? result.get("challengeId").getAsString() : "";
        JsonArray voices = new JsonArray();
        String lessonId = null;
        for (JsonElement v : where(list(r, "voices"), "challengeId", challenge)) {
            JsonObject sentence = store(r).find(sentences, "paragraphId", v.getAsJsonObject().get("id").getAsString());
            if (sentence != null && !challenge.isEmpty()) {
                lessonId = sentence.get("chapterId").getAsString();
                voices.add(obj("paragraphId", sentence.get("paragraphId"), "bestAudio", v.getAsJsonObject().get("audio")));
            }
        }
        if (lessonId == null) {
            return;
        }
        String id = lessonId;
        for (JsonElement c : list(r, courses)) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("chapterList")) {
                if (id.equals(l.getAsJsonObject().get("chapterId").getAsString())) {
                    JsonObject rec = l.getAsJsonObject().deepCopy();
                    rec.addProperty("id", id);
                    rec.add("score", result.get("score"));
                    rec.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                    rec.add(listKey, where(list(r, sentences), "chapterId", id));
                    rec.addProperty("userVoiceZipPath", zip(r, records + "-" + store(r).newId(), voices));
                    synchronized (store(r)) {
                        list(r, records).asList().removeIf(e -> id.equals(e.getAsJsonObject().get("id").getAsString()));
                        list(r, records).asList().add(0, rec);
                    }
                    return;
                }
            }
        }
    }

    /** An oral course with each lesson's sentences. */
    static JsonObject oralDetail(Request r, String courseId) {
        JsonObject c = find(r, "oralCourses", "courseId", courseId).deepCopy();
        for (JsonElement l : c.getAsJsonArray("chapterList")) {
            JsonObject lesson = l.getAsJsonObject();
            lesson.add("paragraphList", where(list(r, "oralSections"), "chapterId", lesson.get("chapterId").getAsString()));
        }
        return c;
    }

    /**
     * Filtered by degree when asked, ordered by orderBy ("hot" or "recommend": most studied first,
     * "create_time": newest first; "free": only the free ones), paged.
     */
    private static JsonArray oralList(Request r, JsonArray all) {
        JsonArray out = r.str("degree") == null ? all.deepCopy() : where(all, "degree", r.str("degree")).deepCopy();
        String order = String.valueOf(r.str("orderBy"));
        if ("hot".equals(order) || "recommend".equals(order)) {
            out.asList().sort(Comparator.comparingInt((JsonElement e) -> -e.getAsJsonObject().get("studyNum").getAsInt()));
        } else if ("create_time".equals(order)) {
            out.asList().sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("createTime").getAsString()).reversed());
        } else if ("free".equals(order)) {
            out = where(out, "free", "Y");
        }
        return page(r, out);
    }

    private static Object upload(Request r) {
        File f = r.files.get("file");
        if (f == null) {
            throw new StubServer.ApiFailure(400, "file is required");
        }
        record(r, "uploads").addProperty("file", f.getName());
        return obj("filePath", f.getName(), "urlPath", r.server.fileUrl(f.getName()));
    }

    /**
     * A recorded sentence (or question) of the collection NAME: keeps the best score and its
     * audio, and pays the sentence's coin the first time it scores 60 or more.
     */
    private static Object voice(Request r, String name) {
        File f = r.files.get("file");
        String audio = f == null ? "" : r.server.fileUrl(f.getName());
        int score = r.integer("score", 0);
        String id = r.required("id");
        JsonObject kept = record(r, "voices");
        kept.addProperty("audio", audio);
        JsonObject item = store(r).find(name, "questions".equals(name) ? "questionId" : "paragraphId", id);
        int coin = 0;
        if (item != null) {
            if (!item.has("score") || item.get("score").getAsInt() < score) {
                item.addProperty("score", score);
                item.addProperty("bestAudio", audio);
            }
            boolean paid = item.has("userCoin") && item.get("userCoin").getAsInt() > 0;
            if (score >= 60 && !paid) {
                coin = earn(r, item.has("coin") ? item.get("coin").getAsInt() : 1, "Speaking");
                item.addProperty("userCoin", coin);
            }
        }
        return obj("audio", audio, "currentCoin", coin, "chapterUserCoin", coin, "bonus", 0, "flag", false, "status", 1);
    }
}
