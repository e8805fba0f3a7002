package unnamed;

import java.util.HashMap;

/**
 * The ads that web pages reported, by their click address, kept for the app's run so that a click
 * can be tracked.
 */
public final class AdTrackingStore {
    private static final AdTrackingStore INSTANCE = new AdTrackingStore();
    private final HashMap<String, AdData> trackingMap = new HashMap<>();

    public static AdTrackingStore getInstance() {
        return INSTANCE;
    }

    public HashMap<String, AdData> getTrackingMap() {
        return trackingMap;
    }
}
