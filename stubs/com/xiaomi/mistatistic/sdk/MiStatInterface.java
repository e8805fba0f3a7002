// Stand-in for the Xiaomi MiStat statistics SDK: keeps the pages and events it is given in memory
// (readable through recorded()) instead of uploading them.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MiStatInterface {
    private static final List<String> RECORDED = new ArrayList<>();
    private static String appId;

    public static void initialize(Context context, String appId, String appKey, String channel) {
        MiStatInterface.appId = appId;
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void enableLog() {
    }

    public static synchronized void recordPageStart(Context context, String page) {
        RECORDED.add("page_start:" + page);
    }

    public static synchronized void recordPageEnd() {
        RECORDED.add("page_end");
    }

    public static synchronized void recordCountEvent(String category, String key, Map<String, String> params) {
        RECORDED.add("count:" + category + ":" + key + (params == null ? "" : params.toString()));
    }

    public static synchronized void recordCalculateEvent(String category, String key, long value, Map<String, String> params) {
        RECORDED.add("calculate:" + category + ":" + key + "=" + value + (params == null ? "" : params.toString()));
    }

    /** What the app has recorded so far, oldest first. */
    public static synchronized List<String> recorded() {
        return new ArrayList<>(RECORDED);
    }
}
