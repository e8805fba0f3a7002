/*
 * Reports usage at most once per calendar day by storing the last reported day in private
 * preferences and skipping the report when today matches it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reports once a day that the app is in use, with its channel.
 */
public final class LiveReporter {
    public static void postLive(Context context, String channel) {
        SharedPreferences prefs = context.getSharedPreferences("live_report", Context.MODE_PRIVATE);
        // Locale.US keeps the digits and format the same whatever the device locale, so the stored
        // and fresh strings compare equal.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(prefs.getString("day", null))) {
            return;
        }
        // The day is stored before reporting, so a second call on the same day returns early.
        prefs.edit().putString("day", today).apply();
        EventReporter.reportEventId("public_live_" + channel);
    }
}
