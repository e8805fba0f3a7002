/*
 * Runs when an offline load-more returns an empty list, and sets the presenter's state view to
 * state 3.
 */
package unnamed;

final class LoadMoreEmptyRunnable implements Runnable {
    final RecordLoadMoreCallback callback;

    LoadMoreEmptyRunnable(RecordLoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.actions.presenter.getStateView().setState(3);
    }
}
