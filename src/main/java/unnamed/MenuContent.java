/*
 * Defines the view shown inside the side menu: its creation, refresh, back handling, slide and
 * swipe events, saved preferences and disposal.
 */
package unnamed;

import android.view.View;

public interface MenuContent {
    void initView();

    void setFilePath(String filePath);

    void refreshView();

    void setSwipeEnabled(boolean enabled);

    View getView();

    boolean handleBackPress();

    void onMenuSlide();

    void dispose();

    void savePreferences();

    void setListener(FileListView content);
}
