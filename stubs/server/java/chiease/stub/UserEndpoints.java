package chiease.stub;

import static chiease.stub.Endpoints.find;
import static chiease.stub.Endpoints.list;
import static chiease.stub.Endpoints.obj;
import static chiease.stub.Endpoints.page;
import static chiease.stub.Endpoints.record;
import static chiease.stub.Endpoints.route;
import static chiease.stub.Endpoints.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * The app's start and its users: the startup call (settings, and the user of the session, a new
 * guest without one), the version check, logins by password and by a mailed code (the code is
 * written to the server's log instead of being mailed), registration, logout, and what the
 * user's own pages read and change: profile, settings, messages, feedback, invites and records.
 * Accounts are data/users.json; sessions live for the run.
 */
public class UserEndpoints implements StubServer.Module {
    static final String SESSION_HEADER = "5idea-sid";
    static final int NOT_LOGGED_IN = 401;
    static final int WRONG_LOGIN = 1001;
    static final int WRONG_CODE = 1002;
    static final int USER_EXISTS = 1003;

    private final Random random = new Random();

    @Override
    public void register(StubServer s) {
        route(s, "/api/startup", this::startup);
        route(s, "/api/checkVersion", r -> store(r).object("config").get("version"));
        route(s, "/api/login", this::login);
        route(s, "/api/sendLoginCode", this::sendLoginCode);
        route(s, "/api/loginMail", this::loginMail);
        route(s, "/api/register", this::register);
        route(s, "/api/logout", r -> {
            store(r).object("sessions").remove(String.valueOf(r.header(SESSION_HEADER)));
            return null;
        });

        route(s, "/api/userInfo/update", this::updateUserInfo);
        route(s, "/api/userInfo/updateRegion", r -> {
            user(r).addProperty("region", r.required("region"));
            return null;
        });
        route(s, "/api/userSetting/get", r -> settings(user(r)));
        route(s, "/api/userSetting/update", r -> {
            settings(user(r)).addProperty("user_defined", r.required("user_defined"));
            return null;
        });

        route(s, "/api/message/notices", r -> paged(r, messages(r, true)));
        route(s, "/api/message/list", r -> paged(r, messages(r, false)));
        route(s, "/api/message/unreadCount", r -> {
            int n = 0;
            for (JsonElement e : messages(r, false)) {
                n += "N".equals(e.getAsJsonObject().get("isRead").getAsString()) ? 1 : 0;
            }
            return n;
        });
        route(s, "/api/message/detail", r -> find(r, "messages", "msgId", r.required("msgId")));
        route(s, "/api/message/read", r -> {
            find(r, "messages", "msgId", r.required("msgId")).addProperty("isRead", "Y");
            return null;
        });
        route(s, "/api/feedback/submit", r -> {
            user(r);
            r.required("content");
            record(r, "feedbacks");
            return null;
        });

        route(s, "/api/invite/info", r -> invite(user(r)));
        route(s, "/api/invite/bind", this::bindInviteCode);

        route(s, "/api/userCourse/dubCourses", r -> paged(r, list(r, "myDubCourses")));
        route(s, "/api/userCourse/oralCourses", r -> paged(r, list(r, "myOralCourses")));
        route(s, "/api/userRecord/dubList", r -> paged(r, list(r, "dubRecords")));
        route(s, "/api/userRecord/oralList", r -> paged(r, list(r, "oralRecords")));
        route(s, "/api/userRecord/dubDetail", r -> find(r, "dubRecords", "id", r.required("id")));
        route(s, "/api/userRecord/oralDetail", r -> find(r, "oralRecords", "id", r.required("id")));
    }

    private static JsonArray paged(Request r, JsonArray all) {
        r.setTotal(all.size());
        return page(r, all);
    }

    /**
     * The user of the request's session, else the app's not-logged-in reply.
     */
    static JsonObject user(Request r) {
        JsonObject u = sessionUser(r);
        if (u == null) {
            throw new StubServer.ApiFailure(NOT_LOGGED_IN, "Please log in");
        }
        return u;
    }

    static JsonObject sessionUser(Request r) {
        JsonElement id = store(r).object("sessions").get(String.valueOf(r.header(SESSION_HEADER)));
        return id == null ? null : store(r).find("users", "userId", id.getAsString());
    }

    /**
     * The reply of a login: the user as the app reads it (no password, with the study status
     * and VIP state), and a new session id for it.
     */
    private static JsonObject session(Request r, JsonObject u) {
        String sid = "sid-" + store(r).newId();
        store(r).object("sessions").addProperty(sid, u.get("userId").getAsString());
        return reply(r, u, sid);
    }

    private static JsonObject reply(Request r, JsonObject u, String sid) {
        JsonObject info = u.deepCopy();
        info.remove("password");
        info.remove("settings");
        info.add("studyStatus", Endpoints.status(r, u));
        if (!info.has("userVip")) {
            info.add("userVip", obj("isVip", "N", "status", "N"));
        }
        return obj("userInfo", info, "sessionId", sid);
    }

    /**
     * The settings of the startup call from data/config.json, with the user of the session.
     */
    private Object startup(Request r) {
        JsonObject u = sessionUser(r);
        JsonObject reply = u == null ? session(r, newUser(r, null, null, "1")) : reply(r, u, r.header(SESSION_HEADER));
        for (Map.Entry<String, JsonElement> e : store(r).object("config").getAsJsonObject("settings").entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    /**
     * A new user; status "0" is a registered one, "1" a guest.
     */
    private static JsonObject newUser(Request r, String email, String password, String status) {
        String id = store(r).newId();
        JsonObject u = obj("userId", id, "num", Integer.parseInt(id), "imid", "im" + id, "status", status,
                "regTime", System.currentTimeMillis());
        if (email != null) {
            u.addProperty("loginName", email);
            u.addProperty("email", email);
            u.addProperty("nickname", email.substring(0, email.indexOf('@') > 0 ? email.indexOf('@') : email.length()));
        }
        if (password != null) {
            u.addProperty("password", password);
        }
        synchronized (store(r)) {
            list(r, "users").add(u);
        }
        return u;
    }

    private static JsonObject byLogin(Request r, String name) {
        JsonObject u = store(r).find("users", "loginName", name);
        return u != null ? u : store(r).find("users", "email", name);
    }

    private Object login(Request r) {
        JsonObject u = byLogin(r, r.required("username"));
        if (u == null || !u.has("password") || !u.get("password").getAsString().equals(r.required("password"))) {
            throw new StubServer.ApiFailure(WRONG_LOGIN, "Wrong user name or password");
        }
        return session(r, u);
    }

    private Object register(Request r) {
        String email = r.required("email");
        if (byLogin(r, email) != null) {
            throw new StubServer.ApiFailure(USER_EXISTS, "This email is registered already");
        }
        return session(r, newUser(r, email, r.required("password"), "0"));
    }

    /**
     * Makes a six-digit code for the mail address and logs it; the reply's id names the code.
     */
    private Object sendLoginCode(Request r) {
        String mail = r.required("mail");
        String code = String.format("%06d", random.nextInt(1000000));
        String id = "v" + store(r).newId();
        store(r).object("loginCodes").add(id, obj("mail", mail, "code", code));
        StubServer.log("login code for " + mail + ": " + code);
        return obj("id", id);
    }

    /**
     * A right code logs the mail's user in, registering a new one for an unknown address.
     */
    private Object loginMail(Request r) {
        String mail = r.required("email");
        JsonElement sent = store(r).object("loginCodes").get(r.required("verificationId"));
        if (sent == null || !sent.getAsJsonObject().get("mail").getAsString().equals(mail)
                || !sent.getAsJsonObject().get("code").getAsString().equals(r.required("verifyCode"))) {
            throw new StubServer.ApiFailure(WRONG_CODE, "Wrong verification code");
        }
        store(r).object("loginCodes").remove(r.str("verificationId"));
        JsonObject u = byLogin(r, mail);
        return session(r, u != null ? u : newUser(r, mail, null, "0"));
    }

    /**
     * The profile fields the app edits, from the posted user.
     */
    private Object updateUserInfo(Request r) {
        JsonObject u = user(r);
        JsonObject posted = r.json.getAsJsonObject();
        for (String field : new String[]{"nickname", "headImgs", "sex", "signature", "birthdate", "region"}) {
            if (posted.has(field) && !posted.get(field).isJsonNull()) {
                u.add(field, posted.get(field));
            }
        }
        return null;
    }

    private static JsonObject settings(JsonObject u) {
        if (!u.has("settings")) {
            u.add("settings", obj("user_defined", "1"));
        }
        return u.getAsJsonObject("settings");
    }

    /**
     * Notices go to everyone; the other messages to the logged-in user.
     */
    private static JsonArray messages(Request r, boolean notices) {
        if (!notices) {
            user(r);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list(r, "messages")) {
            if (e.getAsJsonObject().get("isNotice").getAsBoolean() == notices) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject invite(JsonObject u) {
        JsonObject info = obj("inviteCode", "C" + u.get("userId").getAsString(),
                "inviteeReward", 50, "inviterReward", 100, "inviterRewardVip", 3);
        if (u.has("bindInviteCode")) {
            info.add("bindInviteCode", u.get("bindInviteCode"));
        }
        return info;
    }

    /**
     * A code is another user's invite code, bound once; it pays both the coins that invite info
     * promises (VIP days are not given here).
     */
    private Object bindInviteCode(Request r) {
        JsonObject u = user(r);
        String code = r.required("inviteCode");
        if (u.has("bindInviteCode")) {
            throw new StubServer.ApiFailure(USER_EXISTS, "An invite code is bound already");
        }
        JsonObject inviter = code.startsWith("C") ? store(r).find("users", "userId", code.substring(1)) : null;
        if (inviter == null || inviter == u) {
            throw new StubServer.ApiFailure(Endpoints.NOT_FOUND, "No such invite code");
        }
        u.addProperty("bindInviteCode", code);
        JsonObject reward = invite(inviter);
        Endpoints.earn(r, u, reward.get("inviteeReward").getAsInt(), "Invite code");
        Endpoints.earn(r, inviter, reward.get("inviterReward").getAsInt(), "Invited friend");
        return null;
    }
}
