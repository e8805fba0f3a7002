package unnamed;

import android.app.Activity;
import android.os.SystemClock;

/**
 * A page of the template shop's host activity: besides its view and title, it hears when the host
 * pauses, resumes or changes size, and shows the shop, the downloaded templates (recent mode) or
 * the user's own templates. Taps on it are taken at most once in half a second.
 */
public abstract class TemplatePageBase extends BasePanel {
    private long lastClick;

    public TemplatePageBase(Activity activity) {
        super(activity);
    }

    public abstract void onScreenSizeChanged();

    public abstract void relayout();

    public abstract void initSpacing();

    public abstract boolean isUserTemplateMode();

    public abstract boolean isDownloadedMode();

    public abstract void setUserTemplateMode(boolean userMode);

    public abstract void setRecentMode(boolean on);

    public abstract void onPause();

    public abstract void onResume();

    /** Whether a tap now is taken: not within half a second of the last one taken. */
    public boolean isClickEnable() {
        long now = SystemClock.uptimeMillis();
        if (lastClick != 0 && now - lastClick < 500) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
