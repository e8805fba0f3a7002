package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells whether the home was opened from the desktop widget's "new document" button: by the
 * widget's action, or by the AC_WIDGET_NEW mark that a page switch carries on.
 */
public final class WidgetHelper {
    public static boolean checkWidget(Activity activity, boolean byAction) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        return byAction ? "cn.norvavio.widget.NEWFILE".equals(intent.getAction())
                : intent.getBooleanExtra("AC_WIDGET_NEW", false);
    }
}
