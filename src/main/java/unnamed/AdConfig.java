package unnamed;

import android.content.Context;

/**
 * What the app hands an external ad library with its ad list: the context to show ads in and
 * whether a tapped ad opens in the browser.
 */
public final class AdConfig {
    public final Context context;
    public final boolean openInBrowser;

    public AdConfig(Context context, boolean openInBrowser) {
        this.context = context;
        this.openInBrowser = openInBrowser;
    }
}
