package unnamed;

import cn.norvavio.moffice.OfficeApp;

/** The presentation's usage events, counted in the app's statistics. */
public final class EventLogger {
    public static void log(String name) {
        OfficeApp.getInstance().getStatistics().logEvent(name);
    }

    public static void track(String name) {
        OfficeApp.getInstance().getStatistics().logEvent(name);
    }

    /** Counts the event once more, apart from its tracking. */
    public static void count(String name) {
        OfficeApp.getInstance().getStatistics().logEvent(name, "count");
    }

    /** The event with the time it happened at, for how long the deck was read. */
    public static void logDuration(String name) {
        OfficeApp.getInstance().getStatistics().logEvent(name, String.valueOf(System.currentTimeMillis()));
    }
}
