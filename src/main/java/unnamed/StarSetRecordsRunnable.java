/*
 * Applies a refreshed starred list to the page and then passes it to onRecordsLoaded. A null list
 * skips both steps, so the page keeps its current items.
 */
package unnamed;

import java.util.ArrayList;

final class StarSetRecordsRunnable implements Runnable {
    final StarRefreshCallback callback;
    final ArrayList<FileItem3> recordList;

    StarSetRecordsRunnable(StarRefreshCallback callback, ArrayList<FileItem3> recordList) {
        this.callback = callback;
        this.recordList = recordList;
    }

    @Override
    public void run() {
        if (recordList != null) {
            callback.actions.presenter.getRecordPage().setList(recordList);
            callback.actions.presenter.onRecordsLoaded(recordList);
        }
    }
}
