/*
 * Receives one record load-more result. onSuccess stores newOffset in the shared static page
 * offset, onDataLoaded posts the append, and onError posts LoadMoreErrorRunnable.
 */
package unnamed;

import java.util.ArrayList;

final class RecordLoadMoreCallback extends DataCallback {
    final RecordActions actions;
    final int newOffset;
    final boolean online;
    /**
     * Set in onDataLoaded before AppendRecordsRunnable is posted; that runnable reads it later,
     * when it runs.
     */
    boolean hasMore = false;

    RecordLoadMoreCallback(RecordActions actions, int newOffset, boolean online) {
        this.actions = actions;
        this.newOffset = newOffset;
        this.online = online;
    }

    @Override
    public void onError(int code, String message) {
        BackgroundExecutor2.getInstance().post(new LoadMoreErrorRunnable(this));
    }

    @Override
    public void onSuccess() {
        RoamingRecordPresenter.pageOffset = newOffset;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object data) {
        ArrayList<FileItem3> records = (ArrayList<FileItem3>) data;
        if (records != null) {
            // True only for a full page: a count of PAGE_SIZE or more gives true, and one fewer
            // gives false.
            hasMore = RecordPaging.countRecords(records) >= RoamingConfig.PAGE_SIZE;
            BackgroundExecutor2.getInstance().post(new AppendRecordsRunnable(this, records));

            if (records != null && records.size() == 0 && !online) {
                BackgroundExecutor2.getInstance().post(new LoadMoreEmptyRunnable(this));
            }
        }
    }
}
