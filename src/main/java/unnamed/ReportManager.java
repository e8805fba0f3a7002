package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's usage reports. Counts and durations gathered while the app is used are kept in stores
 * that survive the process; the collector sends them, with the launch facts, as an "app_infos"
 * event through EventReporter when the app goes to the background.
 */
public final class ReportManager {
    private static ReportManager instance;
    private final Store eventStore = new Store("report_events");
    private final Store durationStore = new Store("report_durations");
    private final Collector collector = new Collector();
    private final DocProperty docProperty = new DocProperty();
    private final AdvReport advBackkey = new AdvReport("adv_backkey");
    private final AdvReport advDocBottom = new AdvReport("adv_doc_bottom");
    private final AdvReport advScreen = new AdvReport("adv_screen");
    private final ReadBook readBook = new ReadBook();
    private final RatingFromGuide ratingFromGuide = new RatingFromGuide();
    private final CustomItem customItem = new CustomItem();
    private final IndexAction indexAction = new IndexAction();

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public Store getEventStore() {
        return eventStore;
    }

    public Store getDurationStore() {
        return durationStore;
    }

    public Collector getCollector() {
        return collector;
    }

    /** The report on the ad shown when a document is left by the back key. */
    public AdvReport getAdvBackkey() {
        return advBackkey;
    }

    /** The report on the social ad shown at the bottom of a document. */
    public AdvReport getAdvDocBottom() {
        return advDocBottom;
    }

    /** The report on the splash screen ad. */
    public AdvReport getAdvScreen() {
        return advScreen;
    }

    public DocProperty getDocProperty() {
        return docProperty;
    }

    /** The report on the read push pages. */
    public ReadBook getReadBook() {
        return readBook;
    }

    /** The report on rating dialogs opened from the home rating guide. */
    public RatingFromGuide getRatingFromGuide() {
        return ratingFromGuide;
    }

    /** The home's own report: whether the app was active, and the red-dot link of the more popup. */
    public CustomItem getCustomItem() {
        return customItem;
    }

    /** Counts of the home's entries that the user tapped. */
    public IndexAction getIndexAction() {
        return indexAction;
    }

    public final class CustomItem {
        public void setActive(boolean active) {
            eventStore.put("custom_active", String.valueOf(active));
        }

        public void setRedDotVisible(boolean visible) {
            eventStore.put("reddot_visible", String.valueOf(visible));
        }

        public void setRedDotText(String text) {
            eventStore.put("reddot_text", text);
        }

        public void setRedDotType(int type) {
            eventStore.put("reddot_type", String.valueOf(type));
        }

        public void setRedDotAction(String action) {
            eventStore.put("reddot_action", action);
        }

        public void save() {
            eventStore.save();
        }

        /** Keeps what was set; the collector sends it with the next report. */
        public void send() {
            eventStore.save();
        }
    }

    public final class IndexAction {
        private void count(String entry) {
            synchronized (eventStore) {
                String saved = eventStore.prefs().getString(entry, null);
                String pending = eventStore.pending.get(entry);
                String last = pending != null ? pending : saved;
                eventStore.put(entry, String.valueOf(last == null ? 1 : Integer.parseInt(last) + 1));
            }
        }

        /** A document opened from outside the app's own home. */
        public void report() {
            count("index_open_from_outside");
        }

        public void trackSharePlayClick() {
            count("index_shareplay");
        }

        public void trackQrCodeClick() {
            count("index_qrcode");
        }

        public void trackMeClick() {
            count("index_me");
        }

        public void trackFeedbackClick() {
            count("index_feedback");
        }

        public void trackMarkAppClick() {
            count("index_mark_app");
        }
    }

    /** That a read push page was opened, and the last error one showed (set, then committed). */
    public final class ReadBook {
        private String errorInfo;

        public void onRead() {
            eventStore.put("read_book_open", "true");
        }

        public synchronized void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        public synchronized void commit() {
            eventStore.put("read_book_error", errorInfo == null ? "" : errorInfo);
        }
    }

    /** That the rating dialog was opened from the rating guide. */
    public final class RatingFromGuide {
        public void record() {
            eventStore.put("rating_from_guide", "true");
        }
    }

    /** Reports about the open document, kept in the event store until the collector sends them. */
    public final class DocProperty {
        /** Records that the user changed the document. */
        public void reportEdit() {
            eventStore.put("doc_edit", "true");
        }

        /** Records the file of the open document. */
        public void setFilePath(String path) {
            eventStore.put("doc_path", path);
        }
    }

    /** Named values, gathered in memory and written to preferences by save(). */
    public static final class Store {
        private final String name;
        private final Map<String, String> pending = new HashMap<>();

        Store(String name) {
            this.name = name;
        }

        private SharedPreferences prefs() {
            return OfficeApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public synchronized void put(String key, String value) {
            pending.put(key, value);
        }

        public synchronized void save() {
            SharedPreferences.Editor editor = prefs().edit();
            for (Map.Entry<String, String> entry : pending.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.commit();
            pending.clear();
        }

        /** Everything saved so far, which is then removed. */
        synchronized JSONObject takeSaved() {
            JSONObject saved = new JSONObject(prefs().getAll());
            prefs().edit().clear().commit();
            return saved;
        }
    }

    /** The facts of one use of the app, sent when it goes to the background. */
    public final class Collector {
        private int launchCount;
        private long startTime;
        private long activeTime;
        private String userId;

        public void setLaunchCount(int launchCount) {
            this.launchCount = launchCount;
        }

        public void markStart() {
            startTime = System.currentTimeMillis();
        }

        public void markActive() {
            activeTime = System.currentTimeMillis();
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void send() {
            JSONObject report = new JSONObject();
            try {
                report.put("launch_count", launchCount);
                report.put("start_time", startTime);
                report.put("active_time", activeTime);
                report.put("user_id", userId == null ? "" : userId);
                report.put("events", eventStore.takeSaved());
                report.put("durations", durationStore.takeSaved());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            EventReporter.reportEvent(report.toString(), "app_infos", true);
        }
    }

    /**
     * One ad's report: its name, status, error code and the values set, sent at once as an event of
     * its own.
     */
    public static final class AdvReport {
        private final String eventName;
        private String adName;
        private int status;
        private int errorCode;
        private final Map<String, Object> values = new HashMap<>();

        AdvReport(String eventName) {
            this.eventName = eventName;
        }

        public synchronized void setAdName(String adName) {
            this.adName = adName;
        }

        public synchronized void setStatus(int status) {
            this.status = status;
        }

        public synchronized void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        private synchronized void set(String key, Object value) {
            values.put(key, value);
        }

        /** What the user did with the ad: 1 placeholder shown, 2 ad shown, 3 ad clicked. */
        public void setAction(int action) {
            set("action", action);
        }

        /** Where a click went: 1 TaoBao, 254 ShiQu and others. */
        public void setGo(int go) {
            set("go", go);
        }

        public void setAdFrom(String adFrom) {
            set("ad_from", adFrom);
        }

        public void setPageName(String pageName) {
            set("page_name", pageName);
        }

        public void setFrom(int from) {
            set("from", from);
        }

        public void setClickType(int clickType) {
            set("click_type", clickType);
        }

        /** Where a click opened the ad: 1 the app's web view, 2 the browser. */
        public void setJumpType(int jumpType) {
            set("jump_type", jumpType);
        }

        /** Records that the user closed the ad. */
        public void onClose() {
            set("closed", true);
        }

        /** Sends at once that an ad from adFrom (such as "shiqu") was shown. */
        public synchronized void report(String adFrom) {
            setAdFrom(adFrom);
            send();
        }

        public synchronized void send() {
            JSONObject report = new JSONObject();
            try {
                report.put("ad_name", adName == null ? "" : adName);
                report.put("status", status);
                report.put("error_code", errorCode);
                for (Map.Entry<String, Object> value : values.entrySet()) {
                    report.put(value.getKey(), value.getValue());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            EventReporter.reportEvent(report.toString(), eventName, false);
            // A close or a click is told once; what callers set for the ad's next report stays.
            values.remove("closed");
            values.remove("click_type");
            values.remove("jump_type");
            values.remove("go");
        }
    }
}
