package chiease.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reply envelope that the app's JsonResultParser reads: a code (0 for success), a message,
 * and the data.
 */
final class Replies {
    private Replies() {
    }

    static JsonElement success(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", data);
        return o;
    }

    static JsonElement failure(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
