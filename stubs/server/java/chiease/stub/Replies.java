package chiease.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reply envelope that the app's JsonResultParser reads: a code (0 for success), a message,
 * the data, and for a page of a list the count of all its items.
 */
final class Replies {
    private Replies() {
    }

    static JsonElement success(JsonElement data, Integer total) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", data);
        if (total != null) {
            o.addProperty("total", total);
        }
        return o;
    }

    static JsonElement failure(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
