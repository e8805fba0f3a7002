package unnamed;

import android.app.Activity;

/**
 * The update check that the home runs when asked by its intent, behind the data-use tip. The
 * app store that would answer it is not part of the app, so the check ends at once.
 */
public abstract class AutoUpdateTask extends HelpFeedbackTip {
    public AutoUpdateTask(Activity activity, String tipName, boolean ask) {
        super(activity, tipName, ask);
    }

    @Override
    public final void onConfirm() {
        onComplete();
    }

    public abstract void onComplete();
}
