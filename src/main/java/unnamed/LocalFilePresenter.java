package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.common.storage.lollip.GrantPermissionActivity;
import cn.norvavio.moffice.main.local.filebrowser.model.LocalFileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local tab of the save-as dialog: it browses the folders of the storage that holds the
 * document, from the document's folder; a picked file offers its name, a new folder can be made,
 * and a folder on a secondary card that cannot be written asks for access to the card.
 */
public final class LocalFilePresenter implements LocalFileView.LocalViewCallback {
    public final LocalFileView view;
    public final FileBrowser fileBrowser;
    /** Message 0: the folder is loaded. */
    public final Handler handler;
    public LoadTask loadTask;
    private final Activity activity;
    private final LocalFileListener listener;

    /** The folders from the storage root to the one shown. */
    public static final class FileBrowser {
        final List<LocalFileNode> path = new ArrayList<>();

        public boolean isRoot() {
            return path.size() <= 1;
        }

        /** The folder shown; fresh, it is read from the storage again. */
        public LocalFileNode getCurrentItem(boolean fresh) {
            LocalFileNode current = path.get(path.size() - 1);
            return fresh ? new LocalFileNode(current.file) : current;
        }
    }

    /** Opens a folder (or, going back, the one above) off the main thread. */
    public final class LoadTask extends BitmapLoadTask<FileItem, Void, LocalFileNode> {
        public boolean goBack;

        public void start(FileItem... folder) {
            execute(folder);
        }

        @Override
        protected LocalFileNode doInBackground(FileItem... folder) {
            if (goBack) {
                return fileBrowser.path.get(fileBrowser.path.size() - 2);
            }
            return new LocalFileNode(new File(folder[0].getPath()));
        }

        @Override
        protected void onPostExecute(LocalFileNode folder) {
            if (goBack) {
                fileBrowser.path.remove(fileBrowser.path.size() - 1);
            } else {
                fileBrowser.path.add(folder);
            }
            open(folder, false);
        }
    }

    public LocalFilePresenter(Activity activity, String path, LocalFileListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.fileBrowser = new FileBrowser();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    setLoading(false);
                }
            }
        };
        String[] roots = StorageUtil.getStoragePaths(activity);
        String root = roots.length > 0 ? roots[0] : activity.getFilesDir().getPath();
        for (String r : roots) {
            if (path != null && path.startsWith(r + "/")) {
                root = r;
            }
        }
        File folder = path == null ? null : new File(path).getParentFile();
        List<LocalFileNode> below = new ArrayList<>();
        for (; folder != null && folder.getPath().startsWith(root + "/") && folder.isDirectory(); folder = folder.getParentFile()) {
            below.add(0, new LocalFileNode(folder));
        }
        fileBrowser.path.add(new LocalFileNode(new File(root)));
        fileBrowser.path.addAll(below);
        this.view = new LocalFileView(activity, this);
        open(fileBrowser.getCurrentItem(false), false);
    }

    /** Shows folder; with addToPath it becomes the folder that the path goes on to. */
    public void open(FileItem folder, boolean addToPath) {
        if (addToPath) {
            fileBrowser.path.add(new LocalFileNode(new File(folder.getPath())));
        }
        File dir = new File(folder.getPath());
        String[] roots = StorageUtil.getStoragePaths(activity);
        if (!dir.canWrite() && roots.length > 1 && !folder.getPath().startsWith(roots[0])) {
            GrantPermissionActivity.launch(activity, folder.getPath(), true);
        }
        view.refreshList(folder);
        refreshView();
    }

    public void refreshView() {
        List<PathItem> items = new ArrayList<>();
        for (LocalFileNode node : fileBrowser.path) {
            items.add(new PathItem(items.isEmpty() ? activity.getString(R.string.public_saveas_local_root) : node.getName(),
                    node.getPath()));
        }
        view.getPathGallery().setPath(items);
        listener.onPathVisible(true);
        listener.onSaveEnabled(new File(getCurrentPath()).canWrite());
    }

    /** The folder shown, ending with a separator, as the save path and the overwrite prompt join a name to it. */
    public String getCurrentPath() {
        return fileBrowser.getCurrentItem(false).getPath() + File.separator;
    }

    public void setLoading(boolean loading) {
        view.getProgressView().setVisibility(LocalFileView.toVisibility(loading));
    }

    /** Asks for the new folder's name and makes it in the folder shown. */
    public void addFolder() {
        final EditText name = new EditText(activity);
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(activity.getString(R.string.public_saveas_new_folder));
        dialog.setView(name);
        dialog.setPositiveButton(R.string.public_ok, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface d, int which) {
                String folder = name.getText().toString().trim();
                if (folder.isEmpty() || PathUtil.isIllegalName(folder) || !new File(getCurrentPath(), folder).mkdir()) {
                    ToastUtil.show(activity, R.string.public_saveas_new_folder_failed, 0);
                } else {
                    open(fileBrowser.getCurrentItem(true), false);
                }
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, null);
        dialog.show();
    }

    @Override
    public void onNewFolder() {
        listener.onHideKeyboard();
        addFolder();
    }

    /** Goes back along the path to the folder tapped. */
    @Override
    public void onPathClick(PathItem item) {
        while (!fileBrowser.isRoot() && !fileBrowser.getCurrentItem(false).getPath().equals(item.path)) {
            fileBrowser.path.remove(fileBrowser.path.size() - 1);
        }
        open(fileBrowser.getCurrentItem(true), false);
    }

    @Override
    public void onFileClick(FileItem item) {
        listener.onHideKeyboard();
        if (item.isDirectory()) {
            setLoading(true);
            loadTask = new LoadTask();
            loadTask.start(item);
        } else {
            listener.onFileNameChanged(PathUtil.getBaseName(item.getName()));
        }
    }

    @Override
    public FileItem getCurrentFile() {
        return fileBrowser.getCurrentItem(true);
    }
}
