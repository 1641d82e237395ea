/*
 * Gson deserializer for Integer that also accepts numbers sent as strings, stripping thousands
 * separators and cutting off any fraction.
 */
package app.net;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 用于解析以字符串形式传递数字的整型数据
 */
public class IntegerDeserializer implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Plain numbers and numeric strings that Gson can read directly return here. Only a
            // NumberFormatException falls through to the string handling.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            try {
                String str = json.getAsString();
                if (!TextUtils.isEmpty(str)) {
                    str = str.replaceAll(",", "");
                    int limit = str.indexOf('.');
                    // Truncates rather than rounds: "1,234.9" becomes "1234.9" and then 1234. A
                    // leading dot at index 0 is kept, so ".5" fails to parse.
                    if (limit > 0) {
                        str = str.substring(0, str.indexOf('.'));
                    }
                    return Integer.parseInt(str);
                }
            } catch (Exception e1) {/*ignored*/}
            // Empty or unparsable strings end here, wrapping the original NumberFormatException.
            throw new JsonParseException(e);
        }
    }

}
