package unnamed;

import android.content.Context;

/**
 * The mute of the desktop fast-access tool: while muted (until a stored time) the tool stays
 * hidden; unmuting ends it at once.
 */
public final class MuteHelper {
    static final String PREFS = "fast_access";
    static final String MUTE_UNTIL = "mute_until";

    public static void unmute(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(MUTE_UNTIL).apply();
    }
}
