/*
 * Finishes a record refresh, after RecordRefreshCallback has already set the list. It passes the
 * loaded list to onRecordsLoaded, then reports the page's record and star counts to
 * onRecordCountChanged.
 */
package unnamed;

import java.util.ArrayList;

final class SetRecordsRunnable implements Runnable {
    final RecordRefreshCallback callback;
    final ArrayList<FileItem3> records;

    SetRecordsRunnable(RecordRefreshCallback callback, ArrayList<FileItem3> records) {
        this.callback = callback;
        this.records = records;
    }

    @Override
    public void run() {
        callback.actions.presenter.onRecordsLoaded(records);
        callback.actions.presenter.onRecordCountChanged(callback.actions.presenter.getRecordPage().getRecordCount(), callback.actions.presenter.getRecordPage().getStarCount());
    }
}
