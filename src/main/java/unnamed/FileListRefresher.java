/*
 * Reloads the current folder through CSer and reports either the loaded item or the CSException to
 * a Callback. The background step stores any failure in a field that the result step checks first,
 * so exactly one Callback method runs for each refresh.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.cloud.storage.cser.CSer;

/**
 * Loads a provider's folder shown anew, off the main thread, and hands the result back on it.
 */
public final class FileListRefresher {
    public interface Callback {
        void onLoaded(FileItem fileItem);

        void onError(CSException e);
    }

    private final CSer cser;

    public FileListRefresher(CSer cser) {
        this.cser = cser;
    }

    public void refresh(final Callback callback) {
        new BitmapLoadTask<Void, Void, FileItem>() {
            // Carries a failure from doInBackground to onPostExecute; when it is set, the null
            // item is never passed to onLoaded.
            private CSException error;

            @Override
            protected FileItem doInBackground(Void... params) {
                try {
                    return cser.loadItem(cser.getCurrentFolder());
                } catch (CSException e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(FileItem item) {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onLoaded(item);
                }
            }
        }.execute();
    }
}
