package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

/**
 * When to ask the user to rate the app: after it has been used a number of times, once, and never
 * after the user answered.
 */
public final class RatingHelper {
    static final int USES_BEFORE_ASKING = 5;
    private static final RatingHelper INSTANCE = new RatingHelper();

    public static RatingHelper getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("rating", Context.MODE_PRIVATE);
    }

    /** Counts one use of the app. */
    public void check(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("uses", prefs.getInt("uses", 0) + 1).apply();
    }

    /** The app has been used often enough, and the user was neither asked nor has answered. */
    public boolean shouldShow(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getInt("uses", 0) >= USES_BEFORE_ASKING && !prefs.getBoolean("shown", false)
                && !prefs.getBoolean("answered", false);
    }

    /** The user has been asked. */
    public void markShown() {
        prefs(OfficeApp.getInstance()).edit().putBoolean("shown", true).apply();
    }

    /** The user tapped the rating guide. */
    public static void recordClick() {
        OfficeApp.getInstance().getStatistics().logEvent("public_rating_guide_click");
    }

    /** The user has answered through the rating guide: it is not offered again. */
    public static void disableGuide() {
        prefs(OfficeApp.getInstance()).edit().putBoolean("answered", true).apply();
    }
}
