package unnamed;

import android.app.Activity;

/** Waits until a presentation window has read its deck (on its loading thread) and shown its first screen. */
public final class PresentationLoad {
    public static <T extends Activity> T shown(T window) throws InterruptedException {
        LocalServerRule.await(() -> (ShareConfig.slideReadyPosted || ShareConfig.errorShown) && !ShareConfig.loading);
        return window;
    }
}
