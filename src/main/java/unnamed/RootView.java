package unnamed;

import android.view.View;

/**
 * The content of a screen: its view and the title shown above it.
 */
public interface RootView {
    View getMainView();

    String getViewTitle();
}
