package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the app's dialogs. dismissOnResume says whether CustomDialog.dismissAllOnResume and
 * cancelAllOnResume close the dialog when it is on the dialog stack.
 */
public class BaseDialog extends Dialog {
    public boolean dismissOnResume = true;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    static void focusViewDelayed(View focusView, int delayMillis) {
        if (focusView != null) {
            focusView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The keyboard is shown, and then the view takes focus, after delayMillis on
                    // the view's own queue. A null view does nothing.
                    DeviceUtil2.showSoftKeyboard(focusView);
                    focusView.requestFocus();
                }
            }, delayMillis);
        }
    }
}
