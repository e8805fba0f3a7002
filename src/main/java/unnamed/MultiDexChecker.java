package unnamed;

import android.content.Context;

/**
 * Reports a failed set-up of the app's secondary dex files. This build ships as one dex, so the
 * set-up cannot fail.
 */
public final class MultiDexChecker {
    public static boolean hasError() {
        return false;
    }

    public static void showError(Context context, String message) {
        ThemeHelper.createMessageDialog(context, message, null).show();
    }
}
