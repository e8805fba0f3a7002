package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics events that EventReporter keeps in AppPrefs until a batch goes out: one string per
 * event name, its JSON records joined by '|'.
 */
public final class ReportUtil {
    private static final String[] CACHED_EVENTS = {"app_infos", "doc_property", "index_action", "environment"};

    private static SharedPreferences preferences() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.ensureLoaded();
        return prefs.preferences;
    }

    public static String readRecords(String eventName) {
        return preferences().getString(eventName, "");
    }

    /** The stored records of the event; a record that is not valid JSON is skipped. */
    public static List<JSONObject> parseRecords(String eventName) {
        List<JSONObject> records = new ArrayList<>();
        for (String record : readRecords(eventName).split("\\|")) {
            if (!record.isEmpty()) {
                try {
                    records.add(new JSONObject(record));
                } catch (JSONException e) {
                }
            }
        }
        return records;
    }

    public static void clearReportCaches() {
        SharedPreferences.Editor editor = preferences().edit();
        for (String eventName : CACHED_EVENTS) {
            editor.remove(eventName);
        }
        editor.commit();
    }
}
