package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * The app's own usage figures, which go out with the usage report of ReportManager.
 */
public final class Analytics {
    /** Records how long something took, in milliseconds as text, under name. */
    public static void record(String name, String millis) {
        ReportManager.getInstance().getDurationStore().put(name, millis);
    }

    /** Counts one event in the app's statistics. */
    public static void logEvent(String name) {
        OfficeApp.getInstance().getStatistics().logEvent(name);
    }

    /** Counts one event with a value that tells more of it. */
    public static void logEvent(String name, String value) {
        Stats.Event event = new Stats.Event(name);
        event.extra = value;
        OfficeApp.getInstance().getStatistics().logRecord(event);
    }
}
