/*
 * Parses one JSON value with org.json's tokener, then convert rewrites it recursively. Objects
 * become JsonMaps, arrays become lists, Integer and Long become Long, and JSONObject.NULL becomes
 * null. Any other value, such as a string, a boolean or a double, passes through unchanged.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Reads JSON text into JsonMaps, lists, strings, booleans, Longs (whole numbers) and Doubles. */
public class JsonTextParser {
    /** The value of text (handler unused: may be null). */
    public Object parse(String text, Object handler) throws JSONException {
        return convert(new org.json.JSONTokener(text).nextValue());
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JsonMap map = new JsonMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        // Widening both to long gives callers one type for whole numbers: for example, 7 and
        // 7000000000 both come back as a Long.
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        return value == JSONObject.NULL ? null : value;
    }
}
