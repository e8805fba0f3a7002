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

    public DocProperty getDocProperty() {
        return docProperty;
    }

    /** Reports about the open document, kept in the event store until the collector sends them. */
    public final class DocProperty {
        /** Records that the user changed the document. */
        public void reportEdit() {
            eventStore.put("doc_edit", "true");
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

    /** One ad's report: its name, status and error code, sent at once as an event of its own. */
    public static final class AdvReport {
        private final String eventName;
        private String adName;
        private int status;
        private int errorCode;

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

        public synchronized void send() {
            JSONObject report = new JSONObject();
            try {
                report.put("ad_name", adName == null ? "" : adName);
                report.put("status", status);
                report.put("error_code", errorCode);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            EventReporter.reportEvent(report.toString(), eventName, false);
        }
    }
}
