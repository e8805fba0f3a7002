package unnamed;

import android.content.Context;

/**
 * The push helper of the Chinese channels ("cn..."): one for the app's run, kept with the app's
 * context.
 */
public final class CnPushHelper {
    private static CnPushHelper instance;
    private final Context context;

    private CnPushHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CnPushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CnPushHelper(context);
        }
        return instance;
    }
}
