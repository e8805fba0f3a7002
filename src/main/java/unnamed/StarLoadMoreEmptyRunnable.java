/*
 * Runs when an offline starred load-more returns no records, and sets the state view to state 3.
 */
package unnamed;

final class StarLoadMoreEmptyRunnable implements Runnable {
    final StarLoadMoreCallback callback;

    StarLoadMoreEmptyRunnable(StarLoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.actions.presenter.getStateView().setState(3);
    }
}
