package unnamed;

import android.content.Intent;

/**
 * Reads the payload that a push message hands to the home: the text under "push_payload", whose
 * first line names the screen to open.
 */
public final class PushPayloadUtil {
    private static final String PAYLOAD = "push_payload";

    /** The payload needs no set-up when it comes as an intent extra. */
    public static void init() {
    }

    public static boolean isPushIntent(Intent intent) {
        return intent != null && intent.hasExtra(PAYLOAD);
    }

    public static String getPushPayload(Intent intent) {
        return intent.getStringExtra(PAYLOAD);
    }
}
