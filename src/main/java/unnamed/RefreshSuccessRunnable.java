/*
 * After a successful record refresh, sets the state view to 1 if the request was made online and 2
 * if it was made offline, then refreshes the list.
 */
package unnamed;

final class RefreshSuccessRunnable implements Runnable {
    final RecordRefreshCallback callback;

    RefreshSuccessRunnable(RecordRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.online) {
            callback.actions.presenter.getStateView().setState(1);
        } else {
            callback.actions.presenter.getStateView().setState(2);
        }
        callback.actions.presenter.getRecordPage().refreshList();
    }
}
