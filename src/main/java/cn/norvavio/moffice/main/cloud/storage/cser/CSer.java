/*
 * Keeps a navigation stack of folders whose top is the folder listed; open pushes, goBack pops,
 * and each move reloads the list through the subclass's loadList. Sign-in state is a Session built
 * from the stored token, and a successful login replaces it, clears the stack and reloads.
 * loadItem fetches a folder's children through the subclass and keeps the full list for the name
 * lookups findNote and findItemByName. upload sends a file in the background, then reports to the
 * host and reloads. The protected set methods only forward to the host screen.
 */
package cn.norvavio.moffice.main.cloud.storage.cser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.cloud.storage.cser.common.model.CSFileItem;
import cn.norvavio.moffice.main.cloud.storage.cser.evernote.EvernoteService;
import cn.norvavio.moffice.main.cloud.storage.model.CSConfig;
import cn.norvavio.moffice.main.cloud.storage.model.CSFileData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.AppConfig;
import unnamed.BitmapLoadTask;
import unnamed.CSException;
import unnamed.CSerHost;
import unnamed.CloudFileListView;
import unnamed.CloudStorageHelper;
import unnamed.EvernotePrefs;
import unnamed.FileListRefresher;
import unnamed.Language;
import unnamed.NetworkUtil;
import unnamed.PathUtil;
import unnamed.ToastUtil;

/**
 * A cloud storage provider shown on its host screen: the login when signed out, else the list of
 * the folder at the top of the navigation stack, and sending a file into it (upload mode, when
 * CloudStorageHelper holds a file to send).
 */
public abstract class CSer {
    protected final CSConfig config;
    protected final CSerHost.Callback host;
    protected final Activity mActivity;
    protected final boolean isChineseVersion;
    protected CloudFileListView fileList;
    /**
     * The bottom is the root pushed by getRootData; size 1 means the root is shown.
     */
    protected final Stack<CSFileData> navStack = new Stack<>();
    protected final NavState navState = new NavState();
    protected final EvernoteService service = new EvernoteService();
    /**
     * null while signed out; isSignedIn tests only this.
     */
    protected Session session;
    protected final FileListRefresher refresher = new FileListRefresher(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every child of the folder last loaded, hidden ones included, as loadItem keeps it; the name
     * lookups search this, not the shown list.
     */
    private List<CSFileData> children = new ArrayList<>();

    /** Where the list stands. */
    public final class NavState {
        /** The folder shown may be renamed (it is a note). */
        public boolean isRenamable() {
            // An empty stack, before any list has loaded, counts as not renamable.
            return !navStack.isEmpty() && navStack.peek().isRenamable();
        }
    }

    /** The signed-in account's login. */
    public static final class Session {
        private final String key;

        Session(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    protected CSer(CSConfig config, CSerHost.Callback host) {
        this.config = config;
        this.host = host;
        this.mActivity = host.getActivity();
        this.isChineseVersion = Language.UILanguage_chinese == AppConfig.uiLanguage;
        // No stored token means no session, so start shows the login instead of the list.
        String token = EvernotePrefs.getToken();
        this.session = token == null ? null : new Session(token);
    }

    /** Shows the provider in the list: its folders when signed in, else its login. */
    public void start(CloudFileListView list) {
        fileList = list;
        // Opening an item descends into it; selecting one only refreshes the banner and bottom
        // bar.
        list.setListener(new CloudFileListView.Listener() {
            @Override
            public void onOpen(CSFileItem item) {
                open(item.data);
            }

            @Override
            public void onSelected(CSFileItem item) {
                refreshBannerBottom();
            }
        });
        if (isSignedIn()) {
            host.showFileList();
            loadList(list);
        } else {
            showLoginView();
        }
    }

    public void open(CSFileData folder) {
        navStack.push(folder);
        loadList(fileList);
    }

    /** Goes up a folder; false at the top. */
    public boolean goBack() {
        // Example: stack [root, note] pops to [root] and reloads; a stack of [root] or an empty
        // one returns false so the host handles back itself.
        if (navStack.size() <= 1) {
            return false;
        }
        navStack.pop();
        loadList(fileList);
        return true;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Handler getHandler() {
        return handler;
    }

    protected abstract void loadList(CloudFileListView listView);

    public abstract void onViewSwitched();

    public abstract void switchSite();

    public abstract void sendToSelectedNote();

    public abstract void showCreateNoteDialog();

    public abstract void showRenameNoteDialog();

    protected abstract void refreshBannerBottom();

    public abstract void resetLoginView();

    protected abstract void refreshBannerButtons();

    public abstract ViewGroup getLoginView();

    public abstract void startLogin();

    protected abstract List<CSFileData> loadChildren(CSFileData fileData) throws CSException;

    public abstract String formatDate(String dateTime);

    public abstract void switchSortMode(int way);

    protected void onLoginSuccess() {
        // Rebuilds the session from the token stored at this point; clearing the stack drops any
        // folder from before the login.
        session = new Session(EvernotePrefs.getToken());
        navStack.clear();
        host.showFileList();
        loadList(fileList);
    }

    protected void cancelLogin() {
        host.onLoginCancelled();
    }

    protected void showLoginView() {
        host.showLoginView(getLoginView());
        // The view is handed to the host before startLogin runs on it.
        startLogin();
    }

    protected void showNetworkError() {
        ToastUtil.show(mActivity, R.string.documentmanager_cloudfile_no_network, 0);
    }

    /** Fails with -1 when there is no network. */
    protected void checkNetwork() throws CSException {
        // Error code -1 is the no-network code here; upload shows the no-network message for every
        // code except -800.
        if (!NetworkUtil.isConnected(mActivity)) {
            throw new CSException(-1, "no network");
        }
    }

    /** Nothing to undo: checkNetwork changes no state. */
    protected void restoreNetwork() {
    }

    protected boolean isInRoot() {
        return navStack.size() <= 1;
    }

    protected boolean isSignedIn() {
        return session != null;
    }

    /**
     * Upload mode follows the shared CloudStorageHelper state, not a field of this class.
     */
    protected boolean isUploadMode() {
        return CloudStorageHelper.getUploadFilePath() != null;
    }

    protected void setTitleRes(int titleRes) {
        host.setTitleRes(titleRes);
    }

    protected void refreshActionBar() {
        host.refreshActionBar();
    }

    protected void setBannerButtonVisible(boolean visible) {
        host.setBannerButtonVisible(visible);
    }

    protected void setBottomBarVisible(boolean visible) {
        host.setBottomBarVisible(visible);
    }

    protected void setFileOperationsEnabled(boolean enabled) {
        host.setFileOperationsEnabled(enabled);
    }

    protected void setNoteActionsVisible(boolean visible) {
        host.setNoteActionsVisible(visible);
    }

    protected void setRootActionsVisible(boolean visible) {
        host.setRootActionsVisible(visible);
    }

    protected void setSendEnabled(boolean enabled) {
        host.setSendEnabled(enabled);
    }

    protected void setSortMenuVisible(boolean visible) {
        host.setSortMenuVisible(visible);
    }

    protected void setSwitchSiteVisible(boolean visible) {
        host.setSwitchSiteVisible(visible);
    }

    /** Starts the list anew at the provider's root folder. */
    protected CSFileData getRootData() {
        // Resets the stack to this single new root, discarding any folders opened before.
        CSFileData root = new CSFileData("root", config.name, null);
        root.setFolder(true);
        navStack.clear();
        navStack.push(root);
        return root;
    }

    protected FileItem loadRootItem(CSFileData root) throws CSException {
        return loadItem(root);
    }

    public CSFileData getCurrentFolder() {
        // Throws EmptyStackException if called before any folder was pushed.
        return navStack.peek();
    }

    /** The folder with its items that are not hidden. */
    public CSFileItem loadItem(CSFileData folder) throws CSException {
        // A null result from loadChildren leaves the old children list in place and returns the
        // folder with no items.
        List<CSFileData> items = loadChildren(folder);
        CSFileItem node = new CSFileItem(folder);
        if (items != null) {
            for (CSFileData item : items) {
                if (!item.isHidden()) {
                    node.children.add(new CSFileItem(item));
                }
            }
            children = items;
        }
        return node;
    }

    /** The id of the file name inside parent (or inside path when given). */
    protected String makeFileId(CSFileData parent, String path, String name) {
        // Example: parent id root, no path and name a.docx give root/a.docx; upload cuts the id at
        // its last slash to get root back as the target.
        return (path != null ? path : parent.getFileId()) + "/" + name;
    }

    /** A note of the folder shown with the name and openness, or null. */
    protected CSFileData findNote(String name, boolean isPublic) {
        for (CSFileData item : children) {
            // A note is a renamable item; permission 1 counts as public, so isPublic false matches
            // any other permission.
            if (item.isRenamable() && item.getName().equals(name) && (item.getPermission() == 1) == isPublic) {
                return item;
            }
        }
        return null;
    }

    protected CSFileData findItemByName(String name) {
        for (CSFileData item : children) {
            // The first match wins when names repeat.
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** Sends the file to fileId (note/name), in place of existed when given; then lists anew. */
    protected void upload(final CSFileData existed, final String filePath, final String fileId) {
        new BitmapLoadTask<Void, Void, CSException>() {
            @Override
            protected CSException doInBackground(Void... params) {
                try {
                    // The target is fileId up to its last slash, so root/Note/a.docx uploads into
                    // root/Note; the existing item's id, when given, is passed so that the upload
                    // replaces it.
                    service.upload(session.getKey(), fileId.substring(0, fileId.lastIndexOf('/')),
                            PathUtil.getFileName(filePath), new File(filePath), existed == null ? null : existed.getFileId());
                    return null;
                } catch (CSException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(CSException error) {
                // A null error means success: the host is told, and the list reloads to show the
                // new item.
                if (error == null) {
                    ToastUtil.show(mActivity, R.string.home_cloudstorage_evernote_sent, 0);
                    host.onSent(true);
                    loadList(fileList);
                } else {
                    // Error code -800 gets the upload-limit message; any other failure shows the
                    // no-network message, and the host is told the send failed.
                    ToastUtil.show(mActivity, error.getErrorCode() == -800
                            ? R.string.home_cloudstorage_evernote_upload_reach_limit
                            : R.string.documentmanager_cloudfile_no_network, 0);
                    host.onSent(false);
                }
            }
        }.execute();
    }
}
