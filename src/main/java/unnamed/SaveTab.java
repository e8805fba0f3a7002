/*
 * Contract for every save-as page, driven by the dialog and event handler through currentTab. Only
 * upload has a default, which does nothing, so a tab that returns true from needsUpload must
 * override it for the file to go anywhere.
 */
package unnamed;

import android.view.View;

public abstract class SaveTab {

    public abstract String getTabName();

    public abstract void refresh();

    public abstract String getFolderPath();

    public abstract void addFolder();

    public abstract boolean needsUpload();

    public abstract void onBackPressed();

    public abstract View getView();

    public abstract String getSaveDir(String currentPath);

    public abstract String findExisting(String path);

    public abstract void setFilter(String extension);

    public void upload(String localPath, String name, boolean shouldBlock, AccountManager.Callback<String> callback) {
        // do nothing
    }

    public abstract void saveLocal(String path, boolean overwritten);
}
