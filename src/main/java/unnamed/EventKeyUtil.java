package unnamed;

/** Names of share-play statistics events: "category_device_action". */
public final class EventKeyUtil {
    public static String buildKey(String category, String deviceType, String action) {
        return category + "_" + deviceType + "_" + action;
    }
}
