/*
 * Appends a loaded page of starred records to the page and sets has-more. The has-more value was
 * computed by StarLoadMoreCallback when it posted this runnable and is fixed at construction.
 */
package unnamed;

import java.util.ArrayList;

final class StarAppendRunnable implements Runnable {
    final StarLoadMoreCallback callback;
    final ArrayList<FileItem3> recordList;
    final boolean hasMore;

    StarAppendRunnable(StarLoadMoreCallback callback, ArrayList<FileItem3> recordList, boolean hasMore) {
        this.callback = callback;
        this.recordList = recordList;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        callback.actions.presenter.getRecordPage().addItems(recordList);
        callback.actions.presenter.getRecordPage().setHasMore(hasMore);
    }
}
