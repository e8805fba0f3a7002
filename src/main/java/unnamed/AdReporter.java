package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

/**
 * Reports that a document window was left through its ad path, as a statistics event that
 * carries the document's info.
 */
public final class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(String documentInfo) {
        Stats.Event event = new Stats.Event("public_ad_document_exit");
        event.extra = documentInfo;
        OfficeApp.getInstance().getStatistics().logRecord(event);
    }
}
