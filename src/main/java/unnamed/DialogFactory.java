/*
 * Builds a confirm dialog from the theme's dialog with the message, then sets its title and an OK
 * button carrying the caller's text and listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs with a title and a named OK button.
 */
public final class DialogFactory {
    public static CustomDialog createConfirmDialog(Context context, String title, String message, String okText,
                                                   DialogInterface.OnClickListener listener) {
        // The listener is set below, together with the OK text.
        CustomDialog dialog = ThemeHelper.createConfirmDialog(context, message, (DialogInterface.OnClickListener) null);
        dialog.setTitle(title);
        dialog.setPositiveButton(okText, listener);
        return dialog;
    }
}
