/*
 * A file already present at item.path opens at once. Otherwise a background task downloads the
 * file into its local copy, then posts back through the same executor to record the copy's path on
 * the item and open it, or to show a no-network toast. The single shared instance keeps no state
 * of its own.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.R;

import java.io.File;

/**
 * Opens a roaming file: its local copy when there is one, else a copy fetched from the roaming
 * server into the app's files first. In browser mode the file opens read-only.
 */
public final class FileOpener2 {
    private static final FileOpener2 INSTANCE = new FileOpener2();

    public static FileOpener2 getInstance() {
        return INSTANCE;
    }

    public void openFile(Context context, FileItem3 item) {
        open(context, item, false);
    }

    public void openInBrowser(Context context, FileItem3 item) {
        open(context, item, true);
    }

    private void open(final Context context, final FileItem3 item, final boolean readOnly) {
        // An empty path, or a file deleted since the path was recorded, falls through to the
        // download.
        if (!TextUtils.isEmpty(item.path) && new File(item.path).exists()) {
            show(context, item.path, readOnly);
            return;
        }
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final File copy = RoamingApi.localCopy(context, item);
                boolean fetched;
                try {
                    RoamingApi.download(item.fileId, copy);
                    fetched = true;
                } catch (RoamingApi.ApiException e) {
                    fetched = false;
                }
                // A final copy of the outcome, because the posted Runnable can only read final
                // locals.
                final boolean opened = fetched;
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (opened) {
                            // Storing the copy's path lets the next open of this item take the
                            // local branch and skip the download.
                            item.path = copy.getPath();
                            show(context, item.path, readOnly);
                        } else {
                            ToastUtil.show(context, R.string.documentmanager_cloudfile_no_network, 0);
                        }
                    }
                });
            }
        });
    }

    private static void show(Context context, String path, boolean readOnly) {
        if (readOnly) {
            // Browser mode goes through openFileWithFlags with its last flag true; the normal mode
            // uses openFileWithTitle with no title.
            FileOpener.openFileWithFlags(context, path, false, null, true);
        } else {
            FileOpener.openFileWithTitle(context, path, null, false);
        }
    }
}
