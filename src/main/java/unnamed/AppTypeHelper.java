package unnamed;

import android.app.Activity;

/**
 * What kind of app this build is. It is the whole suite, not one editor standing alone, and it
 * has a pad home.
 */
public final class AppTypeHelper {
    public static boolean isStandaloneMode() {
        return false;
    }

    /** The editor that a standalone build is; the suite is none of them (null). */
    public static AppConfig.AppId getAppId() {
        return null;
    }

    public static boolean isWriter() {
        return getAppId() == AppConfig.AppId.appID_writer;
    }

    public static boolean isSpreadsheet() {
        return getAppId() == AppConfig.AppId.appID_spreadsheet;
    }

    public static boolean isPresentation() {
        return getAppId() == AppConfig.AppId.appID_presentation;
    }

    public static boolean isPdf() {
        return getAppId() == AppConfig.AppId.appID_pdf;
    }

    /** A restricted build (a standalone editor) has no document manager to go to. */
    public static boolean isRestricted() {
        return isStandaloneMode();
    }

    public static boolean isPadHomeEnabled() {
        return true;
    }

    public static boolean supportsPadHome(Activity activity) {
        return !isStandaloneMode();
    }
}
