package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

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
}
