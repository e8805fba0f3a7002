package cn.norvavio.util;

import com.google.gson.Gson;

/**
 * The app's shared Gson instance.
 */
public final class JSONUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
