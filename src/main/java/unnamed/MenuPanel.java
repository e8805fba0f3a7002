package unnamed;

import android.view.View;

/**
 * The panel shown in the left menu of a document.
 */
public interface MenuPanel {
    void setListener(MenuCallback listener);

    void setFilePath(String filePath);

    void refresh();

    View getView();

    boolean handleBackPress();

    boolean handleTouch(View view);

    void savePreferences();
}
