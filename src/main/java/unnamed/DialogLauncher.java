/*
 * Holds the Activity that ShowAdPageRunnable uses to build its ad dialog.
 */
package unnamed;

import android.app.Activity;

/**
 * 可以用来启动Dialog的标志类
 */
public final class DialogLauncher {
    public Activity mActivity;

    public DialogLauncher(Activity activity) {
        this.mActivity = activity;
    }
}
