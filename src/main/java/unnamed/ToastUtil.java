/*
 * Thin wrappers over Toast.makeText that show the toast at once, from a string resource or any
 * text.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short or long toasts (duration 0 or 1, as Toast.LENGTH_SHORT and LENGTH_LONG).
 */
public final class ToastUtil {
    public static void show(Context context, int textRes, int duration) {
        Toast.makeText(context, textRes, duration).show();
    }

    public static void show(int textRes, int duration) {
        // Uses the app's own instance as context, so callers without a Context can still show a
        // toast.
        Toast.makeText(cn.norvavio.moffice.OfficeApp.getInstance(), textRes, duration).show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
