package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs. dismissOnResume says whether CustomDialog.dismissAllOnResume and
 * cancelAllOnResume close the dialog when it is on the dialog stack.
 */
public class BaseDialog extends Dialog {
    public boolean dismissOnResume = true;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
