package unnamed;

import android.content.Context;

/**
 * Prepares the external libraries of a class loader for use. The libraries of this build are part
 * of the app and need no preparing.
 */
public final class ExternalLibsLoader {
    public static void load(Context context, ClassLoader classLoader) {
    }
}
