package unnamed;

/**
 * The app's own usage figures, which go out with the usage report of ReportManager.
 */
public final class Analytics {
    /** Records how long something took, in milliseconds as text, under name. */
    public static void record(String name, String millis) {
        ReportManager.getInstance().getDurationStore().put(name, millis);
    }
}
