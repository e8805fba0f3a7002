// Stand-in for the analytics SDK client: keeps everything it is sent (session starts, events,
// batches) in memory, readable through sent(), instead of uploading it.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ReportClient {
    public enum IdType {
        ANDROID_ID
    }

    private static final List<String> SENT = new ArrayList<>();
    private static CommonParams commonParams;

    public static synchronized void postEvent(boolean start, int group, String product, String vid,
            IdType idType, String channel) {
        SENT.add("start " + group + " " + product + " " + vid + " " + channel);
    }

    public static synchronized void setCommonParams(CommonParams params) {
        commonParams = params;
    }

    /** data is a JSONObject or JSONArray. */
    public static synchronized void reportJson(String userId, String eventName, Object data) {
        SENT.add("event " + eventName + " " + userId + " " + data + " " + common());
    }

    public static synchronized void reportEventForUser(String eventId, String userId) {
        SENT.add("event " + eventId + " " + userId + " " + common());
    }

    public static synchronized boolean sendBatch(int group, String product, String vid, IdType idType,
            String channel) {
        SENT.add("batch " + group + " " + channel);
        return true;
    }

    public static synchronized void flush(Context context, long timeoutMillis) {
        SENT.add("flush");
    }

    public static void setDebug(boolean debug) {
    }

    private static String common() {
        return commonParams == null ? "{}" : String.valueOf(commonParams.getParams());
    }

    /** What the app has sent so far, oldest first. */
    public static synchronized List<String> sent() {
        return new ArrayList<>(SENT);
    }
}
