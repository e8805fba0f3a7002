/*
 * Local-storage page of the save-as tabs: it wraps a LocalFilePresenter created for the source
 * file's path and exposes it through the SaveTab contract. The presenter reports back through
 * LocalTabListener, which relays keyboard, path-bar, save-button and file-name changes to the
 * SaveAsHost. needsUpload is false and saveLocal does nothing, so the file copy done by the caller
 * is the whole save, while findExisting checks the target folder for a clashing name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;

import java.io.File;

public class LocalTab extends SaveTab {

    public static final String TAG = LocalTab.class.getName();

    private LocalFilePresenter presenter;

    private Activity mActivity;

    private SaveAsHost host;

    final class LocalTabListener implements LocalFileListener {

        private LocalTabListener() {
            // do nothing
        }

        @Override
        public final void onHideKeyboard() {
            host.hideKeyboard();
        }

        @Override
        public final void onPathVisible(boolean visible) {
            // On pads the host's path bar is left as it is; only phones toggle it.
            if (!DeviceUtil2.isPad((Context) mActivity)) {
                host.setPathVisible(visible);
            }
        }

        @Override
        public final void onSaveEnabled(boolean enabled) {
            // The presenter's request alone is not enough: the button is enabled only when the
            // name field is also non-empty, so enabled=true with an empty name still disables it.
            host.setSaveEnabled(enabled && host.hasFileName());
        }

        @Override
        public final void onFileNameChanged(String filename) {
            host.setFileName(filename);
        }
    }

    public LocalTab(Activity activity, String path, SaveAsHost host) {
        mActivity = activity;

        this.host = host;

        presenter = new LocalFilePresenter(mActivity, path, new LocalTabListener());
    }

    @Override
    public final String getTabName() {
        return "local_tab";
    }

    @Override
    public final void refresh() {
        // At the root there is no current item to reopen, so only the handler message and view
        // refresh run; below the root the current folder is reopened first.
        if (!presenter.fileBrowser.isRoot()) {
            presenter.open(presenter.fileBrowser.getCurrentItem(true), false);
        }
        presenter.handler.sendEmptyMessage(0);
        presenter.refreshView();
    }

    @Override
    public final String getFolderPath() {
        return presenter.getCurrentPath();
    }

    @Override
    public final void addFolder() {
        presenter.addFolder();
    }

    @Override
    public final boolean needsUpload() {
        return false;
    }

    /**
     * 用户按返回键时触发：不在根目录时返回上一级，否则切换到云存储 Tab
     */
    @Override
    public final void onBackPressed() {
        // A pending load is cancelled before a new one starts; the new task is flagged goBack and
        // started with an empty item array instead of a target folder.
        boolean wentUp = true;
        if (presenter.loadTask != null) {
            presenter.loadTask.cancel(true);
        }
        if (!presenter.fileBrowser.isRoot()) {
            presenter.setLoading(true);
            presenter.loadTask = presenter.new LoadTask();
            presenter.loadTask.goBack = true;
            presenter.loadTask.start(new FileItem[0]);
        } else {
            wentUp = false;
        }
        if (!wentUp) {
            host.switchTab("cloud_storage_tab");
        }
    }

    @Override
    public final View getView() {
        return presenter.view.getRootView();
    }

    @Override
    public final void saveLocal(String path, boolean overwritten) {
        // do nothing
    }

    @Override
    public final String getSaveDir(String currentPath) {
        // The argument is ignored; the directory is always the presenter's current folder, which
        // getTargetPath joins directly with the typed name.
        return presenter.getCurrentPath();
    }

    @Override
    public final String findExisting(String path) {
        // Matching ignores case: for the path /x/Report.docx an entry report.DOCX in /x is
        // returned as spelled on disk; null comes back for an empty path, a folder that cannot be
        // listed or is empty, or no match.
        String existing = null;
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(PathUtil.getParentPath(path));
            String fileName = PathUtil.getFileName(path);
            String[] names = dir.list();
            if (names != null && names.length > 0) {
                for (String name : names) {
                    if (name.equalsIgnoreCase(fileName)) {
                        existing = name;
                        break;
                    }
                }
            }
        }
        return existing;
    }

    @Override
    public final void setFilter(String extension) {
        // The list then shows only files of this one extension, which the caller takes from the
        // source file.
        String[] types = {extension};
        presenter.view.getFileListView().setFilterTypes(types);
    }
}
