package unnamed;

/**
 * The app key that the ad SDK shares to Weibo with.
 */
public final class AppKeyProvider {
    public static String getAppKey() {
        return "YOUR_WEIBO_APP_KEY";
    }
}
