/*
 * Declares the page and event calls that AnalyticsManager forwards; MiStatTracker is the
 * implementation it creates, and onPause ends the current page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface AnalyticsTracker {
    void onPause();

    void recordCalculateEvent(String category, String key, long value, Map<String, String> params);

    void recordCountEvent(String category, String key, Map<String, String> params);

    void recordPageStartWithActivity(Activity activity, String page);

    void recordPageStartWithContext(Context context, String page);
}
