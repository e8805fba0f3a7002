package cn.norvavio.util;

import com.google.gson.Gson;

/**
 * The app's shared Gson instance, and JSON text to and from objects through it.
 */
public final class JSONUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T instance(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJSONString(Object value) {
        return GSON.toJson(value);
    }
}
