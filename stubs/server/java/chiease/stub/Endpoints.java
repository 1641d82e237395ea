package chiease.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the endpoint modules share: answers read from the Store as copies whose "files/..." paths
 * become urls that the server serves, paging, look-ups that answer "not found", and the records
 * and coins that the app's posts leave behind.
 */
final class Endpoints {
    static final int NOT_FOUND = 404;
    static final int UNPAID = 402;

    private Endpoints() {
    }

    /** Registers path; the handler's answer goes out as a copy with media paths made urls. */
    static void route(StubServer s, String path, StubServer.Handler h) {
        s.route(path, r -> {
            Object data = h.handle(r);
            if (data == null) {
                return null;
            }
            JsonElement json = data instanceof JsonElement ? (JsonElement) data : StubServer.GSON.toJsonTree(data);
            return open(media(s, json.deepCopy()), unlocks(r));
        });
    }

    /**
     * Shows each course that the user unlocked with coins, and its units, parts and lessons, open:
     * not locked, status at least 1, and a course with a sellDuration valid for that many days from
     * the unlock.
     */
    private static JsonElement open(JsonElement e, JsonObject unlocks) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            o.entrySet().forEach(en -> open(en.getValue(), unlocks));
            JsonElement id = o.get("courseId");
            if (id != null && id.isJsonPrimitive() && unlocks.has(id.getAsString())) {
                o.addProperty("lock", false);
                if (o.has("status") && o.get("status").getAsInt() < 1) {
                    o.addProperty("status", 1);
                }
                if (o.has("sellDuration")) {
                    long start = unlocks.get(id.getAsString()).getAsLong();
                    long end = start + o.get("sellDuration").getAsLong() * 86400000L;
                    o.addProperty("startTime", start);
                    o.addProperty("expiryTime", end);
                    o.addProperty("remainDay", (end - System.currentTimeMillis()) / 86400000L);
                }
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> open(x, unlocks));
        }
        return e;
    }

    private static JsonElement media(StubServer s, JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(media(s, en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, media(s, a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(s.fileUrl(e.getAsString().substring(6)));
        }
        return e;
    }

    static Store store(Request r) {
        return r.server.store();
    }

    static JsonArray list(Request r, String name) {
        return store(r).list(name);
    }

    /** The element of NAME whose field equals value, else the app's not-found reply. */
    static JsonObject find(Request r, String name, String field, String value) {
        JsonObject o = store(r).find(name, field, value);
        if (o == null) {
            throw new StubServer.ApiFailure(NOT_FOUND, "not found: " + value);
        }
        return o;
    }

    /** The member key of the object collection NAME, else the app's not-found reply. */
    static JsonElement keyed(Request r, String name, String key) {
        JsonElement e = store(r).object(name).get(key);
        if (e == null) {
            throw new StubServer.ApiFailure(NOT_FOUND, "not found: " + key);
        }
        return e;
    }

    /** The elements whose field equals value; all of them when value is empty. */
    static JsonArray where(JsonArray all, String field, String value) {
        if (value == null || value.isEmpty()) {
            return all;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Page pageNum (from 1) of pageSize elements (default 20); the reply's total is all's size. */
    static JsonArray page(Request r, JsonArray all) {
        r.setTotal(all.size());
        int size = r.integer("pageSize", 20);
        int from = (r.integer("pageNum", 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /**
     * Keeps what the app posted (params and JSON body fields) in the list NAME, with the time and
     * a new id unless it posted one, and returns it.
     */
    static JsonObject record(Request r, String name) {
        JsonObject o = new JsonObject();
        r.params.forEach(o::addProperty);
        if (r.json != null && r.json.isJsonObject()) {
            r.json.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
        }
        if (!o.has("id")) {
            o.addProperty("id", store(r).newId());
        }
        o.addProperty("time", System.currentTimeMillis());
        synchronized (store(r)) {
            list(r, name).add(o);
        }
        return o;
    }

    /** The study status (coins, level, study time, ...) of the app's user. */
    static JsonObject status(Request r) {
        return status(r, UserEndpoints.user(r));
    }

    /** The study status of user u, which starts as data/studyStatus.json. */
    static JsonObject status(Request r, JsonObject u) {
        synchronized (store(r)) {
            if (!u.has("studyStatus")) {
                u.add("studyStatus", store(r).object("studyStatus").deepCopy());
                u.getAsJsonObject("studyStatus").add("userId", u.get("userId"));
            }
            return u.getAsJsonObject("studyStatus");
        }
    }

    /**
     * Adds coins to the user's balance and a coin record; returns the coins added.
     */
    static int earn(Request r, int coins, String description) {
        return earn(r, UserEndpoints.user(r), coins, description);
    }

    static int earn(Request r, JsonObject u, int coins, String description) {
        if (coins <= 0) {
            return 0;
        }
        JsonObject st = status(r, u);
        synchronized (store(r)) {
            int now = st.has("coin") ? st.get("coin").getAsInt() : 0;
            st.addProperty("coin", now + coins);
            coinRecord(r, u, coins, now + coins, description);
        }
        return coins;
    }

    /**
     * Takes coins from user u's balance and leaves a coin record; a balance below them is refused
     * with the given code.
     */
    static void spend(Request r, JsonObject u, int coins, String description, int refusedCode) {
        JsonObject st = status(r, u);
        synchronized (store(r)) {
            int now = st.get("coin").getAsInt();
            if (now < coins) {
                throw new StubServer.ApiFailure(refusedCode, "Not enough coins");
            }
            st.addProperty("coin", now - coins);
            coinRecord(r, u, -coins, now - coins, description);
        }
    }

    private static void coinRecord(Request r, JsonObject u, int change, int current, String description) {
        list(r, "coinRecords").asList().add(0, obj("changeNum", change, "currentNum", current, "description", description,
                "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                "coinUse", 2, "userId", u.get("userId")));
    }

    /** Pays coins for what key names (a video, a plan part) only the first time the user earns them there. */
    static int earnOnce(Request r, String key, int coins, String description) {
        JsonObject u = UserEndpoints.user(r);
        JsonObject paid = store(r).object("paidOnce");
        String k = u.get("userId").getAsString() + "/" + key;
        synchronized (store(r)) {
            if (paid.has(k) || coins <= 0) {
                return 0;
            }
            paid.addProperty(k, coins);
        }
        return earn(r, u, coins, description);
    }

    static boolean vip(JsonObject u) {
        return u != null && u.has("userVip") && "Y".equals(u.getAsJsonObject("userVip").get("isVip").getAsString());
    }

    /**
     * The course c, refused to a user who isn't a VIP member when it is for VIP members only, or
     * locked (status 0 or lock) and not free.
     */
    static JsonObject unlocked(Request r, JsonObject c) {
        boolean locked = !"Y".equals(c.get("free").getAsString())
                && ((c.has("status") && c.get("status").getAsInt() == 0) || (c.has("lock") && c.get("lock").getAsBoolean()));
        if ((locked || "Y".equals(c.has("forVip") ? c.get("forVip").getAsString() : "N")) && !vip(UserEndpoints.sessionUser(r))
                && !unlocks(r).has(c.get("courseId").getAsString())) {
            throw new StubServer.ApiFailure(UNPAID, "This lesson is locked");
        }
        return c;
    }

    /** The courses that the app's user unlocked with coins: course id -> time of the unlock. */
    static JsonObject unlocks(Request r) {
        JsonObject u = UserEndpoints.sessionUser(r);
        return u != null && u.has("unlocks") ? u.getAsJsonObject("unlocks") : new JsonObject();
    }

    /**
     * Unlocks course c for the app's user with coins: takes its price (its field that the app
     * reads as the unlock coin) from the balance and leaves a coin record; a course without a
     * price answers unpaid, a balance below it is refused. A course that the user owns (unlocked,
     * within its sellDuration) costs nothing.
     */
    static Object unlockWithCoins(Request r, JsonObject c, String priceField) {
        JsonObject u = UserEndpoints.user(r);
        JsonElement since = unlocks(r).get(c.get("courseId").getAsString());
        if (since != null && (!c.has("sellDuration")
                || since.getAsLong() + c.get("sellDuration").getAsLong() * 86400000L > System.currentTimeMillis())) {
            return null;
        }
        int price = c.has(priceField) ? c.get(priceField).getAsInt() : 0;
        if (price <= 0) {
            throw unpaid();
        }
        synchronized (store(r)) {
            spend(r, u, price, "Unlock: " + c.getAsJsonObject("nameMulti").get("en").getAsString(), UNPAID);
            if (!u.has("unlocks")) {
                u.add("unlocks", new JsonObject());
            }
            u.getAsJsonObject("unlocks").addProperty(c.get("courseId").getAsString(), System.currentTimeMillis());
        }
        return null;
    }

    /** Purchases and VIP: this stand-in never takes a payment. */
    static StubServer.ApiFailure unpaid() {
        return new StubServer.ApiFailure(UNPAID, "Payment is not available");
    }

    /**
     * Writes a lesson zip (its data.json holds data, media paths made urls) where the server
     * serves uploads, and returns its url.
     */
    static String zip(Request r, String name, JsonElement data) throws java.io.IOException {
        File f = new File(r.server.uploadDir(), name + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("data.json"));
            out.write(StubServer.GSON.toJson(media(r.server, data.deepCopy())).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return r.server.fileUrl(f.getName());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
