/*
 * Contract for a page that exposes its root view and handles configuration changes, stopping and
 * refresh.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

public interface PageView {
    View getRootView();

    void onConfigurationChanged(Configuration newConfig);

    void onStop();

    void refresh();
}
