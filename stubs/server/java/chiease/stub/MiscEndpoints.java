/*
 * Answers the app's remaining endpoints from the Store's lists and objects, with no mail service,
 * payment service or third-party sign-in behind them: verification codes are only logged, and
 * third-party sign-in and every purchase are refused.
 */
package chiease.stub;

import static chiease.stub.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The rest of the app's server: mailed codes for binding a mail and resetting a password, adverts,
 * articles, texts, daily clips, study status and report, words and the word book, study plans,
 * coins, goods and orders, VIP, shares, feedback and forms, logs. Buying (VIP, e-books, classes) and payment checks always answer unpaid;
 * coin exchanges and activation codes are MineEndpoints'.
 */
public class MiscEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        // adverts, articles, texts
        route(s, "/api/advert/list", r -> where(list(r, "adverts"), "advertGroup", r.required("advertGroup")));
        route(s, "/api/advert/one", r -> first(where(list(r, "adverts"), "advertGroup", r.required("advertGroup"))));
        route(s, "/api/advert/popup", r -> first(where(list(r, "adverts"), "advertGroup", r.required("advertGroup"))));
        route(s, "/api/advert/app/getAd", r -> find(r, "adverts", "advertId", r.required("advertId")));
        route(s, "/api/advert/preSaleCoursePkg", r -> where(list(r, "adverts"), "advertGroup", "preSaleCoursePkg"));
        route(s, "/api/advert/click", r -> {
            JsonObject ad = find(r, "adverts", "advertId", r.required("advertId"));
            ad.addProperty("clicks", ad.get("clicks").getAsInt() + 1);
            return null;
        });
        route(s, "/api/article/getOneArticleByColumnKey", r -> find(r, "articles", "columnKey", r.required("columnKey")));
        route(s, "/api/multidata", r -> keyed(r, "multidata", r.required("group")));

        // accounts: mailed codes (logged, as UserEndpoints does) for binding a mail and resetting
        // a password; third-party sign-in is not available here
        route(s, "/api/sendBindMailCode", MiscEndpoints::sendCode);
        route(s, "/api/sendResetPwdCode", MiscEndpoints::sendCode);
        route(s, "/api/verifyMailCode", r -> {
            checkCode(r);
            return null;
        });
        route(s, "/api/resetPassword", r -> {
            checkCode(r);
            JsonObject u = store(r).find("users", "email", r.required("email"));
            if (u == null) {
                throw new StubServer.ApiFailure(NOT_FOUND, "No account with this email");
            }
            u.addProperty("password", r.required("password"));
            return null;
        });
        route(s, "/api/userInfo/bindEmailV2", r -> {
            JsonObject u = UserEndpoints.user(r);
            checkCode(r);
            if (store(r).find("users", "email", r.required("email")) != null) {
                throw new StubServer.ApiFailure(UserEndpoints.USER_EXISTS, "This email is registered already");
            }
            u.addProperty("email", r.str("email"));
            u.addProperty("loginName", r.str("email"));
            u.addProperty("password", r.required("password"));
            u.addProperty("status", "0");
            return null;
        });
        // Every third-party sign-in fails with WRONG_LOGIN; the posted parameters are never read,
        // so no account is made or found this way.
        route(s, "/api/thirdLogin", r -> {
            throw new StubServer.ApiFailure(UserEndpoints.WRONG_LOGIN, "Third-party sign-in is not available");
        });
        route(s, "/api/cancel", r -> {
            UserEndpoints.user(r).addProperty("status", "cancelled");
            store(r).object("sessions").remove(r.header(UserEndpoints.SESSION_HEADER));
            return null;
        });

        // logs and events
        route(s, "/api/errorlog", r -> keep(r, "errorLogs"));
        route(s, "/api/slowlog", r -> keep(r, "slowLogs"));
        route(s, "/api/event/log", r -> keep(r, "events"));
        // the fifth choice, knowledge "0", gives the user the zero-base study plan
        route(s, "/api/index/submitChoiceEx", r -> {
            if ("0".equals(r.str("step5"))) {
                UserEndpoints.user(r).add("studyPlan", where(list(r, "studyPlans"), "zeroBase", "true").get(0).getAsJsonObject().get("id"));
            }
            return keep(r, "choices");
        });

        // daily clips
        route(s, "/api/daily/today", r -> first(list(r, "dailyClips")));
        route(s, "/api/daily/prevlist", r -> page(r, list(r, "dailyClips")));
        for (JsonElement clip : s.store().list("dailyClips")) {
            String offset = clip.getAsJsonObject().get("offset").getAsString();
            route(s, "/api/daily/prev/" + offset, r -> find(r, "dailyClips", "offset", offset));
        }

        // study status, report, punch
        route(s, "/api/userInfo/studyData", Endpoints::status);
        route(s, "/api/userInfo/studyReport", r -> {
            JsonObject report = store(r).object("studyReport").deepCopy();
            JsonObject st = status(r);
            for (String key : new String[]{"studyDuration", "todayStudyDuration", "punchDay", "rank", "coin"}) {
                report.add(key, st.get(key));
            }
            report.addProperty("lexiconNum", where(list(r, "lexicon"), "inWordbook", "Y").size());
            return report;
        });
        route(s, "/api/userPunch/increaseTime", r -> {
            JsonObject st = status(r);
            int seconds = r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("duration")
                    ? r.json.getAsJsonObject().get("duration").getAsInt() : 0;
            synchronized (r.server.store()) {
                st.addProperty("todayStudyDuration", st.get("todayStudyDuration").getAsInt() + seconds);
                st.addProperty("studyDuration", st.get("studyDuration").getAsInt() + seconds);
            }
            return null;
        });
        route(s, "/api/userPunch/punch", r -> {
            String day = java.time.LocalDate.now().toString();
            JsonObject st = status(r);
            synchronized (r.server.store()) {
                if (!day.equals(st.has("punchDate") ? st.get("punchDate").getAsString() : null)) {
                    st.addProperty("punchDate", day);
                    st.addProperty("punchFlag", 1);
                    st.addProperty("punchDay", st.get("punchDay").getAsInt() + 1);
                    st.addProperty("lastingPunchDay", st.get("lastingPunchDay").getAsInt() + 1);
                }
            }
            record(r, "punches");
            return null;
        });
        // what the user studied, latest first: submitted parts and simple-course tests, oral
        // tests, dubbings and watched videos
        route(s, "/api/userCourse/studyRecord", r -> {
            JsonArray records = new JsonArray();
            for (JsonElement e : list(r, "studies")) {
                JsonObject study = e.getAsJsonObject();
                JsonObject part = study.has("report") && study.has("partId")
                        ? store(r).find("parts", "partId", study.get("partId").getAsString()) : null;
                JsonObject simple = study.has("report") && study.has("courseId")
                        ? store(r).find("simpleCourses", "courseId", study.get("courseId").getAsString()) : null;
                if (part != null) {
                    records.add(obj("chapterId", part.get("partId"), "partId", part.get("partId"), "courseId", part.get("courseId"),
                            "courseType", "custom", "nameMulti", part.get("nameMulti"), "imagePath", part.get("imagePath"),
                            "score", study.getAsJsonObject("report").get("score"), "studyTime", study.get("time")));
                } else if (simple != null) {
                    records.add(obj("chapterId", study.get("partId"), "courseId", simple.get("courseId"), "courseType", "simple",
                            "nameMulti", simple.get("nameMulti"), "imagePath", simple.get("imagePath"),
                            "score", study.getAsJsonObject("report").get("score"), "studyTime", study.get("time")));
                }
            }
            for (String type : new String[]{"oral", "dub"}) {
                for (JsonElement e : list(r, type + "Records")) {
                    JsonObject lesson = e.getAsJsonObject();
                    JsonObject course = find(r, type + "Courses", "courseId", lesson.get("courseId").getAsString());
                    records.add(obj("chapterId", lesson.get("chapterId"), "courseId", course.get("courseId"), "courseType", type,
                            "chapterType", type, "nameMulti", course.get("nameMulti"), "chapterMulti", lesson.get("nameMulti"),
                            "imagePath", course.has("imagePath") ? course.get("imagePath") : course.get("mainImg"),
                            "score", lesson.get("score"), "studyTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    .parse(lesson.get("createTime").getAsString()).getTime()));
                }
            }
            for (JsonElement e : list(r, "videoStudies")) {
                JsonObject video = find(r, "videoCourses", "courseId", e.getAsJsonObject().get("courseId").getAsString());
                records.add(obj("chapterId", video.get("courseId"), "courseId", video.get("courseId"), "courseType", "video",
                        "chapterType", "video", "nameMulti", video.get("nameMulti"), "imagePath", video.get("imagePath"),
                        "studyTime", e.getAsJsonObject().get("time")));
            }
            records.asList().sort(java.util.Comparator.comparingLong((JsonElement e) -> -e.getAsJsonObject().get("studyTime").getAsLong()));
            return page(r, records);
        });

        // words
        route(s, "/api/lexicon/getLexiconList", r -> {
            String word = r.str("word");
            JsonArray out = new JsonArray();
            for (JsonElement e : list(r, "lexicon")) {
                JsonObject w = e.getAsJsonObject();
                if (word == null || word.isEmpty() || w.get("word").getAsString().contains(word)
                        || w.get("pinyin").getAsString().contains(word)) {
                    out.add(w);
                }
            }
            return out;
        });
        route(s, "/api/lexicon/workplaceList", r -> page(r, list(r, "lexicon")));
        route(s, "/api/lexiconList/lexiconCollection", r -> {
            find(r, "lexicon", "id", r.required("lexiconId")).addProperty("inWordbook", "Y".equals(r.str("collection")) ? "Y" : "N");
            return null;
        });

        // study plans
        route(s, "/api/studyPlan/getZeroBasePlanDetail", r -> plan(r, where(list(r, "studyPlans"), "zeroBase", "true")
                .get(0).getAsJsonObject()));
        route(s, "/api/studyPlan/detail", r -> plan(r, find(r, "studyPlans", "id", r.required("planId"))));
        // the user's plan (from the choices or the catalog started last): its catalog and the first part not finished
        route(s, "/api/studyPlan/summary", r -> {
            JsonObject u = UserEndpoints.user(r);
            JsonObject st = status(r);
            JsonObject summary = obj("hasPlan", u.has("studyPlan"), "degree", st.get("degree"), "degreeObject", st.get("degreeObject"),
                    "rank", st.get("rank"), "studyDay", st.get("studyDay"), "studyDuration", st.get("studyDuration"),
                    "studyPlanRewardCoin", 0);
            if (!u.has("studyPlan")) {
                return summary;
            }
            JsonObject plan = plan(r, find(r, "studyPlans", "id", u.get("studyPlan").getAsString()));
            JsonObject catalog = plan.getAsJsonArray("catalogList").get(0).getAsJsonObject();
            for (JsonElement c : plan.getAsJsonArray("catalogList")) {
                catalog = c.getAsJsonObject().get("catelogId").equals(u.get("studyCatalog")) ? c.getAsJsonObject() : catalog;
            }
            JsonArray parts = catalog.getAsJsonArray("partList");
            JsonElement part = null;
            for (int i = parts.size() - 1; i >= 0; i--) {
                part = "Y".equals(parts.get(i).getAsJsonObject().get("finish").getAsString()) ? part : parts.get(i);
            }
            summary.add("currentPlan", plan.get("id"));
            summary.add("currentCatelog", catalog.get("catelogId"));
            summary.add("currentPart", (part == null ? parts.get(parts.size() - 1) : part).getAsJsonObject().get("partId"));
            summary.addProperty("currentFinish", part == null ? "Y" : "N");
            summary.add("catalogList", plan.get("catalogList"));
            summary.add("targetStudyDuration", plan.get("targetStudyDuration"));
            return summary;
        });
        route(s, "/api/studyPlan/start", r -> {
            JsonObject u = UserEndpoints.user(r);
            JsonObject catalog = find(r, "studyCatalogs", "catelogId", r.required("catelogId"));
            for (JsonElement p : list(r, "studyPlans")) {
                if (p.getAsJsonObject().getAsJsonArray("catelogIds").contains(catalog.get("catelogId"))) {
                    u.add("studyPlan", p.getAsJsonObject().get("id"));
                    u.add("studyCatalog", catalog.get("catelogId"));
                }
            }
            return catalog(r, catalog);
        });
        route(s, "/api/studyPlan/initPartStudy", r -> {
            JsonObject part = studyPart(r, find(r, "studyParts", "partId", r.required("partId")));
            JsonObject study = record(r, "studies");
            part.add("studyId", study.get("id"));
            part.addProperty("zipPath", zip(r, "plan-" + study.get("id").getAsString(), part));
            return part;
        });
        route(s, "/api/studyPlan/submitPartStudy", r -> {
            JsonObject body = r.json.getAsJsonObject();
            record(r, "planStudies");
            // the study that initPartStudy opened names the part; an average score of 70 or more (the
            // app's pass) finishes it and pays its coins, once a user
            JsonObject study = store(r).find("studies", "id", body.getAsJsonObject("userPlanPartStudy").get("id").getAsString());
            if (study != null) {
                JsonObject part = find(r, "studyParts", "partId", study.get("partId").getAsString());
                JsonArray items = body.has("userPlanPartStudyList") ? body.getAsJsonArray("userPlanPartStudyList") : new JsonArray();
                int total = 0;
                for (JsonElement e : items) {
                    total += e.getAsJsonObject().has("score") ? e.getAsJsonObject().get("score").getAsInt() : 0;
                }
                int score = items.isEmpty() ? 0 : total / items.size();
                part.addProperty("score", Math.max(score, part.get("score").getAsInt()));
                if (score >= 70) {
                    part.addProperty("finish", "Y");
                    earnOnce(r, "plan/" + part.get("partId").getAsString(), part.get("coin").getAsInt(), "Study plan");
                }
            }
            return null;
        });

        // coins, goods, orders, VIP: nothing is ever paid here
        route(s, "/api/userCoinRecord/list", r -> page(r, where(where(list(r, "coinRecords"), "userId",
                UserEndpoints.user(r).get("userId").getAsString()), "coinUse", r.str("coinUse"))));
        route(s, "/api/userCoinOrder/list", r -> page(r, where(where(list(r, "coinOrders"), "userId",
                UserEndpoints.user(r).get("userId").getAsString()), "orderStatus", r.str("orderStatus"))));
        route(s, "/api/coinGoods/v2/cateGoodsList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : list(r, "goodsCategories")) {
                JsonObject cat = c.getAsJsonObject().deepCopy();
                cat.add("goodsList", where(list(r, "goods"), "categoryId", cat.get("categoryId").getAsString()));
                out.add(cat);
            }
            return out;
        });
        route(s, "/api/coinGoods/v2/queryPageGoods", r -> page(r, where(list(r, "goods"), "categoryId", r.str("categoryId"))));
        for (JsonElement g : s.store().list("goods")) {
            String id = g.getAsJsonObject().get("id").getAsString();
            route(s, "/api/coinGoods/v2/detail/" + id, r -> find(r, "goods", "id", id));
        }
        route(s, "/api/vip/list", r -> list(r, "vipProducts"));
        // A fixed not-VIP answer for every user, whatever the user's record holds; even a user
        // whose userVip was set by a vip activation code in MineEndpoints gets isVip N and
        // remainDay 0 here.
        route(s, "/api/vip/userVipData", r -> obj("isVip", "N", "status", "0", "isNew", "Y", "isExpiry", "N",
                "isSubscription", "N", "vipType", 0, "remainDay", 0, "expiryDate", 0, "renewalTime", 0));
        for (String path : new String[]{"/api/userOrder/buyVip", "/api/userOrder/paySuccess",
                "/api/elecData/buy", "/api/onlineClass/buy"}) {
            // Each of these paths, paySuccess included, answers 402 whatever is posted, so no
            // order, charge or VIP membership ever comes from them.
            route(s, path, r -> {
                throw unpaid();
            });
        }
        route(s, "/api/elecData/library", r -> page(r, where(list(r, "ebooks"), "edTypeId", r.str("edTypeId"))));

        // shares: the first share of a day pays 5 coins
        for (String what : new String[]{"shareDubChallenge", "shareOralChallenge", "shareInvite", "shareOnlineCourse",
                "shareSimpleCourse", "shareCusStudy", "shareCusStudyExt", "shareStudyReport", "shareZeroStudyPlan",
                "shareEvaluateReport"}) {
            route(s, "/api/shareInfo/" + what, r -> {
                JsonObject share = record(r, "shares");
                return obj("id", share.get("id"), "url", r.server.fileUrl("share.html"), "title", "Learning Chinese with me",
                        "description", "Have a look at what I learned today.", "imageUrl", r.server.fileUrl("cover.png"),
                        "thumbUrl", r.server.fileUrl("cover.png"));
            });
        }
        route(s, "/api/shareInfo/afterShare", r -> {
            String day = java.time.LocalDate.now().toString();
            JsonObject shared = store(r).object("shareRewards");
            int coin = 0;
            synchronized (r.server.store()) {
                if (!shared.has(day)) {
                    shared.addProperty(day, r.required("shareId"));
                    coin = earn(r, 5, "Share");
                }
            }
            return obj("coin", coin);
        });

        // feedback and forms
        route(s, "/api/feekback/consult", r -> {
            JsonObject f = record(r, "feedback");
            f.addProperty("feedbackTime", f.get("time").getAsLong());
            f.addProperty("isReplied", "N");
            String paths = r.str("imagePaths");
            JsonArray images = new JsonArray();
            if (paths != null && !paths.isEmpty()) {
                for (String p : paths.split(",")) {
                    images.add(p);
                }
            }
            f.add("imagePaths", images);
            return null;
        });
        // the consultations of the app's consult screens: live classes, and each study plan
        java.util.List<String> consulted = new java.util.ArrayList<>(java.util.List.of("live"));
        s.store().list("studyPlans").forEach(p -> consulted.add(p.getAsJsonObject().get("id").getAsString()));
        for (String id : consulted) {
            route(s, "/api/feekback/consult/" + id, r -> where(list(r, "feedback"), "entityId", id));
        }
        route(s, "/api/feekback/suggest", r -> keep(r, "suggestions"));
        route(s, "/api/formdata/apply", r -> {
            // an enrolment in an online class (sel is its course id) marks the class applied
            for (JsonElement c : list(r, "onlineClasses")) {
                if (c.getAsJsonObject().get("courseId").getAsString().equals(r.str("sel"))) {
                    c.getAsJsonObject().addProperty("applied", true);
                }
            }
            JsonElement user = UserEndpoints.user(r).get("userId");
            record(r, "forms").add("userId", user);
            return null;
        });
        // the user's last form of that code (and, given an id, for that course: sel); none yet
        // gives an empty form
        route(s, "/api/formdata/history", r -> {
            JsonArray forms = where(where(where(list(r, "forms"), "userId", UserEndpoints.user(r).get("userId").getAsString()),
                    "formcode", r.required("formcode")), "sel", r.str("id"));
            return forms.isEmpty() ? new JsonObject() : forms.get(forms.size() - 1);
        });
    }

    private static Object sendCode(Request r) {
        String mail = r.required("mail");
        // The six-digit code is kept in loginCodes under a new id and only written to the server
        // log; no mail is sent, and checkCode later compares the id, mail and code.
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        String id = "v" + store(r).newId();
        store(r).object("loginCodes").add(id, obj("mail", mail, "code", code));
        StubServer.log("verification code for " + mail + ": " + code);
        return obj("id", id);
    }

    private static void checkCode(Request r) {
        JsonElement sent = store(r).object("loginCodes").get(r.required("verificationId"));
        if (sent == null || !sent.getAsJsonObject().get("mail").getAsString().equals(r.required("email"))
                || !sent.getAsJsonObject().get("code").getAsString().equals(r.required("verifyCode"))) {
            throw new StubServer.ApiFailure(UserEndpoints.WRONG_CODE, "Wrong verification code");
        }
    }

    /** Keeps the post in the list NAME; no data in the reply. */
    static Object keep(Request r, String name) {
        record(r, name);
        return null;
    }

    static JsonElement first(JsonArray a) {
        return a.isEmpty() ? JsonNull.INSTANCE : a.get(0);
    }

    private static JsonObject plan(Request r, JsonObject plan) {
        JsonObject p = plan.deepCopy();
        JsonArray catalogs = new JsonArray();
        for (JsonElement id : plan.getAsJsonArray("catelogIds")) {
            catalogs.add(catalog(r, find(r, "studyCatalogs", "catelogId", id.getAsString())));
        }
        p.add("catalogList", catalogs);
        return p;
    }

    private static JsonObject catalog(Request r, JsonObject catalog) {
        JsonObject c = catalog.deepCopy();
        JsonArray parts = new JsonArray();
        for (JsonElement id : catalog.getAsJsonArray("partIds")) {
            parts.add(studyPart(r, find(r, "studyParts", "partId", id.getAsString())));
        }
        c.add("partList", parts);
        return c;
    }

    private static JsonObject studyPart(Request r, JsonObject part) {
        JsonObject p = part.deepCopy();
        JsonArray questions = new JsonArray();
        for (JsonElement id : part.getAsJsonArray("questionIds")) {
            questions.add(find(r, "questions", "questionId", id.getAsString()));
        }
        p.add("questionList", questions);
        return p;
    }
}
