package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * Statistics of the start and of document records.
 */
public final class AnalyticsLogger {
    public static void report() {
        OfficeApp.getInstance().getStatistics().logEvent("public_app_start");
    }

    public static void onRecordSaved() {
        OfficeApp.getInstance().getStatistics().logEvent("public_multidoc_record_save");
    }
}
