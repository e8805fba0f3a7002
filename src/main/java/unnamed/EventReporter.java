/*
 * Sends analytics events through ReportClient on one background thread. Nothing is sent when
 * VersionManager reports that data collection or the network is turned off. init posts a startup
 * event once and registers common parameters that carry the login state; the report methods call
 * init lazily on the worker before sending. Events named app_infos, doc_property, index_action and
 * environment are stored in shared preferences instead of being sent directly, and are replayed
 * and cleared when a flush is requested on a connected network. All work goes to a single-thread
 * executor created on first use, so tasks run in the order they were submitted.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.define.VersionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventReporter {
    private static ExecutorService executor;
    /**
     * Group 22 on TV meeting builds and 5 otherwise, used for the startup post and for every batch
     * send.
     */
    private static final int eventGroup = VersionManager.isTvMeeting() ? 22 : 5;
    private static final ReportClient.IdType idType = ReportClient.IdType.ANDROID_ID;
    private static boolean initialized = false;
    /**
     * Gates both the verbose console logging and the flag passed to ReportClient.setDebug; nothing
     * here sets it to true.
     */
    private static boolean debugLogging = false;

    public static final void flushPending() {
        if (isDisabled())
            return;
        OfficeApp app = OfficeApp.getInstance();
        if (!isDisabled()) {
            try {
                // Any failure during the 3000 ms flush is swallowed, so a slow or broken flush
                // never reaches the caller.
                ReportClient.flush(app, 3000L);
            } catch (Exception e) {
            }
        }
        ReportClient.setDebug(debugLogging);
    }

    public static final synchronized void init() {
        if (isDisabled() || initialized)
            return;
        PerfLogger.mark();
        try {
            // The flag is set before the startup task is queued, so a second init returns early
            // even if the task has not run yet. Because the flag is never reset, a failed startup
            // is not retried.
            initialized = true;
            runAsync(new Runnable() {
                @Override
                public final void run() {
                    ReportClient.postEvent(true, eventGroup, "wps",
                            AppConfig.VID, idType, EventReporter.getVersionTag());
                    registerCommonParams();
                }
            });
            return;
        } catch (Exception e) {

        }
    }

    /**
     * Returns an empty string when there is no session or its parsing throws, so events are still
     * reported, just without a user id.
     */
    private static final String currentUserId() {
        String userId = "";
        try {
            String session = RoamingPrefs.getSessionInfo();
            if (!PathUtil.isEmpty(session)) {
                userId = UserInfoParser.parse(session).getUserId();
            }
        } catch (Exception e) {
        }

        return userId;
    }

    private static final String getVersionTag() {
        // A null channel would throw on endsWith. For example, a channel ending in en09999 yields
        // DEBUG, and any other channel is returned unchanged.
        String tag = OfficeApp.getInstance().getChannel();
        // internal and test channels report as DEBUG
        if (tag.endsWith("cn00000")
                || tag.endsWith("inner001")
                || tag.endsWith("en09999")
                || tag.endsWith("en00999")
                || tag.endsWith("cn00999")) {
            return "DEBUG";
        }
        return tag;
    }

    private static boolean isDisabled() {
        return VersionManager.isNoDataCollection() || VersionManager.isNoNet();
    }

    public static void registerCommonParams() {
        ReportClient.setCommonParams(new CommonParams() {
            // One map is reused for the lifetime of the params object. getParams overwrites
            // is_login on every call, so each report carries the login state at that moment.
            Map<String, String> params = new HashMap<>();

            @Override
            public final Map getParams() {
                this.params.put("is_login", AccountManager.isLoggedIn() ? "1" : "0");
                return this.params;
            }
        });
    }

    /**
     * The synchronized lock only covers queueing. Parsing, caching and sending run later on the
     * worker, and any exception there, such as malformed JSON, drops the event silently.
     */
    public static final synchronized void reportEvent(final String json, final String eventName, final boolean flush) {
        if (!isDisabled()) {
            runAsync(new Runnable() {
                @Override
                public final void run() {
                    try {
                        EventReporter.init();
                        JSONObject obj = new JSONObject(json);
                        if (EventReporter.debugLogging
                                && "custom_event_with_value".equals(eventName)
                                && "DEBUG".equals(EventReporter.getVersionTag())) {
                            Log.i("CUSTOME_EVENT", "[eventWithValue]: " + obj.toString());
                        }

                        if (!eventName.equals("app_infos") && !eventName.equals("doc_property")
                                && !eventName.equals("index_action") && !eventName.equals("environment")) {
                            // Events outside the four cached names are handed straight to
                            // ReportClient with the current user id.
                            ReportClient.reportJson(EventReporter.currentUserId(), eventName, obj);
                        } else {
                            // these events are cached locally and sent later in a batch
                            String jsonString = obj.toString();
                            String data = null;

                            try {
                                // The event is stored only when readRecords returns non-null.
                                // app_infos replaces whatever was stored, while the other three
                                // append with a pipe separator. For example, a stored doc_property
                                // value A plus a new record B becomes A|B.
                                String records = ReportUtil.readRecords(eventName);
                                if (records != null) {
                                    if ("app_infos".equals(eventName)) {
                                        data = jsonString;
                                    } else {
                                        data = records + "|" + jsonString;
                                    }

                                    AppPrefs prefs = AppPrefs.getInstance();
                                    // The preferences field is read right after ensureLoaded, so
                                    // the load must happen first. commit writes synchronously,
                                    // which is acceptable here because this runs on the worker
                                    // thread.
                                    prefs.ensureLoaded();
                                    SharedPreferences.Editor editor = prefs.preferences.edit();
                                    editor.putString(eventName, data);
                                    editor.commit();
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                // An out-of-memory error while building the appended string wipes
                                // every report cache, so the oversized record is not rebuilt on
                                // the next event.
                                ReportUtil.clearReportCaches();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        if (flush && NetworkUtil.isConnected(OfficeApp.getInstance())) {
                            EventReporter.init();
                            // Cached records are replayed only when this first batch send returns
                            // true. They are replayed in a fixed order: app_infos, doc_property,
                            // index_action, then environment.
                            if (ReportClient.sendBatch(EventReporter.eventGroup, "wps",
                                    AppConfig.VID, EventReporter.idType, EventReporter.getVersionTag())) {
                                boolean sent = false;
                                Iterator iterator = ReportUtil.parseRecords("app_infos").iterator();

                                JSONObject record;
                                while (iterator.hasNext()) {
                                    record = (JSONObject) iterator.next();
                                    ReportClient.reportJson(EventReporter.currentUserId(), "app_infos", record);
                                    sent = true;
                                }

                                iterator = ReportUtil.parseRecords("doc_property").iterator();

                                while (iterator.hasNext()) {
                                    record = (JSONObject) iterator.next();
                                    ReportClient.reportJson(EventReporter.currentUserId(), "doc_property", record);
                                    sent = true;
                                }

                                iterator = ReportUtil.parseRecords("index_action").iterator();

                                while (iterator.hasNext()) {
                                    record = (JSONObject) iterator.next();
                                    ReportClient.reportJson(EventReporter.currentUserId(), "index_action", record);
                                    sent = true;
                                }

                                iterator = ReportUtil.parseRecords("environment").iterator();

                                while (iterator.hasNext()) {
                                    record = (JSONObject) iterator.next();
                                    ReportClient.reportJson(EventReporter.currentUserId(), "environment", record);
                                    sent = true;
                                }

                                // Caches are cleared after replay whether or not any record was
                                // found. A second batch is sent only if at least one record was
                                // replayed.
                                ReportUtil.clearReportCaches();
                                if (sent) {
                                    ReportClient.sendBatch(EventReporter.eventGroup, "wps",
                                            AppConfig.VID, EventReporter.idType, EventReporter.getVersionTag());
                                    return;
                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public static final synchronized void reportEventId(final String eventId) {
        if (!isDisabled()) {
            // The debug log is written on the calling thread, while the report itself is sent
            // later on the worker.
            if (debugLogging && "DEBUG".equals(getVersionTag())) {
                Log.i("CUSTOME_EVENT", "[event]: eventID:" + eventId);
            }

            runAsync(new Runnable() {
                @Override
                public final void run() {
                    try {
                        init();
                        ReportClient.reportEventForUser(eventId, EventReporter.currentUserId());
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    public static void reportTopics(final String topic) {
        if (!isDisabled()) {
            runAsync(new Runnable() {
                @Override
                public final void run() {
                    try {
                        List<String> topicList = PushClient.getInstance()
                                .getAllTopic(OfficeApp.getInstance());
                        JSONArray array;
                        if (topicList != null) {
                            array = new JSONArray(topicList);
                        } else {
                            array = new JSONArray();
                        }

                        // The topic argument is used as the event name, and a null topic list is
                        // reported as an empty JSON array.
                        ReportClient.reportJson(EventReporter.currentUserId(), topic, array);
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one executor, which keeps every task
     * on the same thread and in order.
     */
    private static final synchronized void runAsync(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(runnable);
    }
}
