/*
 * Handles a failed record load-more: sets the state view to state 3 and sets has-more back to
 * true.
 */
package unnamed;

final class LoadMoreErrorRunnable implements Runnable {
    final RecordLoadMoreCallback callback;

    LoadMoreErrorRunnable(RecordLoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.actions.presenter.getStateView().setState(3);
        callback.actions.presenter.getRecordPage().setHasMore(true);
    }
}
