package chiease.stub;

import static chiease.stub.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.IMGroupAdmin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's own social and IM profile, other learners and groups (search, follow, block, report,
 * group settings and messages; the members of groups go to the IM stand-in as well), live courses and online classes (lists, details, status, likes,
 * bookings, messages, replays). Access codes of live courses are always refused; buying a class
 * answers unpaid (MiscEndpoints).
 */
public class SocialEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        // learners
        route(s, "/api/social/detail", r -> {
            JsonObject me = UserEndpoints.user(r).deepCopy();
            me.remove("password");
            me.remove("settings");
            return me;
        });
        // The sig and rtcsig sent here are only the IM id with a fixed prefix, while the IM
        // service's real user signatures are tickets signed with the app's secret key, so this
        // reply carries no working signature.
        route(s, "/api/info4im", r -> {
            JsonObject me = UserEndpoints.user(r);
            String imid = me.get("imid").getAsString();
            return obj("id", imid, "nickName", me.has("nickname") ? me.get("nickname") : me.get("userId"),
                    "faceUrl", me.has("headImgs") ? me.get("headImgs") : "", "sig", "sig-" + imid, "rtcsig", "rtcsig-" + imid);
        });
        // no customer-service message waits offline here
        route(s, "/api/soBot/im/offline/last", r -> null);
        route(s, "/api/social/recommendUser", r -> page(r, filterUsers(r, false)));
        route(s, "/api/social/online", r -> page(r, filterUsers(r, true)));
        route(s, "/api/social/wholeUser", r -> page(r, filterUsers(r, false)));
        // a learner by user id, IM id or number (the app asks by either)
        route(s, "/api/social/user/*", r -> withFlags(r, learner(r, r.tail())));
        for (String set : new String[]{"follow", "block"}) {
            route(s, "/api/social/" + set + "/todo/*", r -> mark(r, set, num(r), true));
            route(s, "/api/social/" + set + "/undo/*", r -> mark(r, set, num(r), false));
        }
        route(s, "/api/social/follow/list", r -> page(r, marked(r, "follow")));
        route(s, "/api/social/block/list", r -> page(r, marked(r, "block")));
        route(s, "/api/social/report/submit", r -> MiscEndpoints.keep(r, "reports"));
        route(s, "/api/social/msg/send", r -> MiscEndpoints.keep(r, "chatMessages"));

        // groups
        // the user's groups, each with the user's role in it; the IM gets their members too
        route(s, "/api/group/list", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement g : list(r, "groups")) {
                if (role(r, g.getAsJsonObject()) != null) {
                    mine.add(forUser(r, g.getAsJsonObject()));
                }
            }
            return page(r, mine);
        });
        route(s, "/api/group/detail/*", r -> forUser(r, find(r, "groups", "id", r.tail())));
        route(s, "/api/group/memberlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : group(r).getAsJsonArray("memberList")) {
                String userId = m.getAsJsonObject().get("userId").getAsString();
                out.add(obj("userId", userId, "role", m.getAsJsonObject().get("role"),
                        "userInfo", learner(r, userId)));
            }
            return page(r, out);
        });
        // the owner makes members managers (role 2) or members again
        route(s, "/api/group/setManager", r -> {
            JsonObject group = group(r);
            Integer mine = role(r, group);
            if (mine == null || mine != 4) {
                throw new StubServer.ApiFailure(403, "Only the group's owner can do that");
            }
            String target = r.required("targetUser");
            for (JsonElement m : group.getAsJsonArray("memberList")) {
                JsonObject member = m.getAsJsonObject();
                JsonObject user = learner(r, member.get("userId").getAsString());
                if (target.equals(user.get("num").getAsString()) && member.get("role").getAsInt() != 4) {
                    member.addProperty("role", "1".equals(r.str("flag")) ? 2 : 0);
                }
            }
            forUser(r, group);
            return null;
        });
        route(s, "/api/group/setMute", r -> setGroup(r, "mute", r.integer("flag", 0)));
        route(s, "/api/group/setTop", r -> setGroup(r, "top", r.integer("flag", 0)));
        route(s, "/api/group/setNotice", r -> {
            JsonObject group = group(r);
            Integer mine = role(r, group);
            if (mine == null || mine != 2 && mine != 4) {
                throw new StubServer.ApiFailure(403, "Only the group's managers can do that");
            }
            setGroup(r, "notice", r.required("notice"));
            forUser(r, group);
            return null;
        });
        route(s, "/api/group/msg/send", r -> {
            group(r);
            return MiscEndpoints.keep(r, "chatMessages");
        });

        // live courses
        route(s, "/api/liveCourse/recommendlist", r -> page(r, list(r, "liveCourses")));
        route(s, "/api/liveCourse/followlist", r -> page(r, where(list(r, "liveCourses"), "followed", "true")));
        route(s, "/api/liveCourse/detail", r -> find(r, "liveCourses", "courseId", r.required("courseId")));
        route(s, "/api/liveCourse/status", r -> find(r, "liveCourses", "courseId", r.required("courseId")));
        route(s, "/api/index/live", r -> MiscEndpoints.first(list(r, "liveCourses")));
        route(s, "/api/liveCourse/review", r -> {
            JsonArray all = where(list(r, "liveReviews"), "liveCourseId", r.str("courseId"));
            return page(r, where(all, "lecturerId", r.str("lecturerId")));
        });
        route(s, "/api/liveCourse/like", r -> {
            JsonObject c = find(r, "liveCourses", "courseId", r.required("courseId"));
            c.addProperty("likeNum", c.get("likeNum").getAsInt() + r.integer("like", 1));
            return null;
        });
        route(s, "/api/liveCourse/sendmsg", r -> MiscEndpoints.keep(r, "liveMessages"));
        route(s, "/api/liveCourse/verify", r -> {
            find(r, "liveCourses", "courseId", r.required("courseId"));
            throw new StubServer.ApiFailure(403, "The course code is not valid");
        });
        route(s, "/api/formdata/book", r -> {
            JsonObject c = find(r, "liveCourses", "courseId", r.required("id"));
            c.addProperty("applied", true);
            c.addProperty("reservedNum", c.get("reservedNum").getAsInt() + 1);
            return MiscEndpoints.keep(r, "bookings");
        });

        // online classes
        route(s, "/api/onlineClass/listForPrivate", r -> page(r, where(where(list(r, "onlineClasses"), "classType", "private"), "spType", r.str("type"))));
        route(s, "/api/onlineClass/listForSp", r -> page(r, where(where(list(r, "onlineClasses"), "classType", "sp"), "spType", r.str("type"))));
        route(s, "/api/onlineClass/listForClass", r -> page(r, where(list(r, "onlineClasses"), "applied", "true")));
        route(s, "/api/onlineClass/listForSale", r -> page(r, where(list(r, "onlineClasses"), "forSale", "true")));
        route(s, "/api/onlineClass/listForSaleV2", r -> page(r, where(list(r, "onlineClasses"), "forSale", "true")));
        route(s, "/api/onlineClass/spgroup", r -> list(r, "spGroups"));
        route(s, "/api/onlineClass/detail", r -> onlineClass(r, r.required("courseId")));
        route(s, "/api/onlineClass/preSaleSummary", r -> onlineClass(r, r.required("courseId")));
        route(s, "/api/onlineClass/classDetail", r -> find(r, "onlineClasses", "classId", r.required("classId")));
        route(s, "/api/onlineClass/status", r -> onlineClass(r, r.required("courseId")));
        route(s, "/api/onlineClass/recentClass", r -> MiscEndpoints.first(where(list(r, "onlineClasses"), "applied", "true")));
        route(s, "/api/onlineClass/review", r -> where(list(r, "videoCourses"), "categoryCode", "record"));
        route(s, "/api/onlineClass/exit", r -> MiscEndpoints.keep(r, "classExits"));
    }

    private static JsonObject onlineClass(Request r, String courseId) {
        return find(r, "onlineClasses", "courseId", courseId);
    }

    /** Learners other than the app's own, by sex, region codes, user type and nickname. */
    private static JsonArray filterUsers(Request r, boolean onlineOnly) {
        JsonArray out = new JsonArray();
        String regions = r.str("region");
        String nickname = r.str("nickname");
        for (JsonElement e : list(r, "socialUsers")) {
            JsonObject u = e.getAsJsonObject();
            boolean ok = (!onlineOnly || u.get("online").getAsBoolean())
                    && (r.str("sex") == null || r.str("sex").equals(u.get("sex").getAsString()))
                    && (regions == null || regions.isEmpty() || ("," + regions + ",").contains("," + u.get("region").getAsString() + ","))
                    && (r.str("userType") == null || r.integer("userType", 0) == u.get("userType").getAsInt() - 1)
                    && (nickname == null || u.get("nickname").getAsString().toLowerCase().contains(nickname.toLowerCase()));
            if (ok && !isMarked(r, "block", u.get("num").getAsString())) {
                out.add(withFlags(r, u));
            }
        }
        return out;
    }

    /**
     * A learner (or one of the app's users) whose user id, IM id or number is key, without the
     * login fields; else not found.
     */
    static JsonObject learner(Request r, String key) {
        for (String name : new String[]{"socialUsers", "users"}) {
            for (JsonElement e : list(r, name)) {
                JsonObject u = e.getAsJsonObject();
                for (String field : new String[]{"userId", "imid", "num"}) {
                    if (u.has(field) && key.equals(u.get(field).getAsString())) {
                        JsonObject copy = u.deepCopy();
                        copy.remove("password");
                        copy.remove("settings");
                        return copy;
                    }
                }
            }
        }
        throw new StubServer.ApiFailure(NOT_FOUND, "not found: " + key);
    }

    /** The learner number at the end of the path. */
    private static String num(Request r) {
        return learner(r, r.tail()).get("num").getAsString();
    }

    /** The app user's role in the group (4 owner, 2 manager, 0 member), null when not in it. */
    private static Integer role(Request r, JsonObject group) {
        String me = UserEndpoints.user(r).get("userId").getAsString();
        for (JsonElement m : group.getAsJsonArray("memberList")) {
            if (me.equals(m.getAsJsonObject().get("userId").getAsString())) {
                return m.getAsJsonObject().get("role").getAsInt();
            }
        }
        return null;
    }

    /**
     * The group as the app user sees it (with the user's role), after handing its members, name
     * and notice to the IM, as the server does with the IM's server-side API.
     */
    private static JsonObject forUser(Request r, JsonObject group) {
        Map<String, Integer> roles = new LinkedHashMap<>();
        for (JsonElement m : group.getAsJsonArray("memberList")) {
            int role = m.getAsJsonObject().get("role").getAsInt();
            String imid = learner(r, m.getAsJsonObject().get("userId").getAsString()).get("imid").getAsString();
            roles.put(imid, role == 4 ? 400 : role == 2 ? 300 : 200);
        }
        IMGroupAdmin.importGroup(group.get("imGroupId").getAsString(), group.get("name").getAsString(),
                group.has("notice") ? group.get("notice").getAsString() : null, roles);
        JsonObject g = group.deepCopy();
        Integer role = role(r, group);
        g.addProperty("role", role == null ? 0 : role);
        g.addProperty("members", group.getAsJsonArray("memberList").size());
        return g;
    }

    private static JsonObject withFlags(Request r, JsonObject user) {
        JsonObject u = user.deepCopy();
        u.addProperty("follow", isMarked(r, "follow", user.get("num").getAsString()));
        u.addProperty("block", isMarked(r, "block", user.get("num").getAsString()));
        return u;
    }

    private static boolean isMarked(Request r, String set, String num) {
        JsonObject marks = store(r).object(set);
        return marks.has(num) && marks.get(num).getAsBoolean();
    }

    private static Object mark(Request r, String set, String num, boolean on) {
        store(r).object(set).addProperty(num, on);
        return null;
    }

    private static JsonArray marked(Request r, String set) {
        JsonArray out = new JsonArray();
        for (String name : new String[]{"socialUsers", "users"}) {
            for (JsonElement e : list(r, name)) {
                if (isMarked(r, set, e.getAsJsonObject().get("num").getAsString())) {
                    out.add(withFlags(r, learner(r, e.getAsJsonObject().get("userId").getAsString())));
                }
            }
        }
        return out;
    }

    private static JsonObject group(Request r) {
        return find(r, "groups", "id", r.required("groupId"));
    }

    private static Object setGroup(Request r, String field, Object value) {
        group(r).add(field, StubServer.GSON.toJsonTree(value));
        return null;
    }
}
