package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event statistics, reached through OfficeApp.getStatistics(). Events go on to the
 * analytics manager as count events; an event marked once is sent a single time per install.
 */
public final class Stats {
    private final SharedPreferences sentOnce;

    public Stats(Context context) {
        this.sentOnce = context.getSharedPreferences("stats_once", Context.MODE_PRIVATE);
    }

    /** One event with its options, built by the caller and handed to logRecord. */
    public static final class Event {
        public final String name;
        public String extra;
        public boolean immediate;
        public boolean sampled;
        public boolean once;

        public Event(String name) {
            this.name = name;
        }
    }

    public void logEvent(String name) {
        logRecord(new Event(name));
    }

    /** An event from a window: counted like any other. */
    public void trackEvent(Context context, String name) {
        logEvent(name);
    }

    /** One event with a value of its own (sent as its extra). */
    public void logEvent(String name, String extra) {
        Event event = new Event(name);
        event.extra = extra;
        logRecord(event);
    }

    public void logRecord(Event event) {
        if (event.once) {
            if (sentOnce.getBoolean(event.name, false)) {
                return;
            }
            sentOnce.edit().putBoolean(event.name, true).apply();
        }
        Map<String, String> params = null;
        if (event.extra != null) {
            params = new HashMap<>();
            params.put("extra", event.extra);
        }
        AnalyticsManager.getInstance().recordCount(event.name, params);
    }
}
