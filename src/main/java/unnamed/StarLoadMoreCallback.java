/*
 * Receives one starred load-more result. onSuccess stores newOffset in the presenter's pageOffset,
 * onError posts StarLoadMoreErrorRunnable with the code, and onDataLoaded posts the append with a
 * has-more flag.
 */
package unnamed;

import java.util.ArrayList;

final class StarLoadMoreCallback extends DataCallback {
    final StarActions actions;
    final int newOffset;
    final boolean online;

    StarLoadMoreCallback(StarActions actions, int newOffset, boolean online) {
        this.actions = actions;
        this.newOffset = newOffset;
        this.online = online;
    }

    @Override
    public void onError(int code, String message) {
        BackgroundExecutor2.getInstance().post(new StarLoadMoreErrorRunnable(this, code));
    }

    @Override
    public void onSuccess() {
        actions.presenter.pageOffset = newOffset;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object records) {
        ArrayList<FileItem3> recordList = (ArrayList<FileItem3>) records;
        if (recordList != null) {
            // True only for a full page, meaning a count of PAGE_SIZE or more; a shorter page ends
            // paging.
            boolean hasMore = RecordPaging.countRecords(recordList) >= RoamingConfig.PAGE_SIZE;
            BackgroundExecutor2.getInstance().post(new StarAppendRunnable(this, recordList, hasMore));
            // An empty page while offline also posts StarLoadMoreEmptyRunnable, after the append.
            if (recordList != null && recordList.size() == 0 && !online) {
                BackgroundExecutor2.getInstance().post(new StarLoadMoreEmptyRunnable(this));
            }
        }
    }
}
