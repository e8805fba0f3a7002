/*
 * Sets the header's empty state from the result of fetchRecords. A non-empty list calls
 * setEmptyState(true, false), and a null or empty list calls setEmptyState(false, false).
 */
package unnamed;

import java.util.ArrayList;

final class UpdateEmptyStateRunnable implements Runnable {
    final RecordLoadCallback callback;
    final ArrayList<FileItem3> records;

    UpdateEmptyStateRunnable(RecordLoadCallback callback, ArrayList<FileItem3> records) {
        this.callback = callback;
        this.records = records;
    }

    @Override
    public void run() {
        if (records != null && records.size() > 0) {
            callback.presenter.getRoamingView().setEmptyState(true, false);
        } else {
            callback.presenter.getRoamingView().setEmptyState(false, false);
        }
    }
}
