/*
 * Gets the input method manager from a context and hides the soft keyboard by handing the view on
 * to DeviceUtil2.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The input method service and the soft keyboard.
 */
public final class KeyboardUtil {
    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(View view) {
        DeviceUtil2.hideSoftKeyboard(view);
    }
}
