/*
 * Appends a loaded page of records to the record page, then sets its has-more flag from the
 * callback.
 */
package unnamed;

import java.util.ArrayList;

final class AppendRecordsRunnable implements Runnable {
    final RecordLoadMoreCallback callback;
    final ArrayList<FileItem3> records;

    AppendRecordsRunnable(RecordLoadMoreCallback callback, ArrayList<FileItem3> records) {
        this.callback = callback;
        this.records = records;
    }

    @Override
    public void run() {
        callback.actions.presenter.getRecordPage().addItems(records);
        // hasMore is read when this runs, after onDataLoaded has set it.
        callback.actions.presenter.getRecordPage().setHasMore(callback.hasMore);
    }
}
