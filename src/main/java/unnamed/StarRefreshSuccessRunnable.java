/*
 * After a successful starred refresh, sets state view 1 when the request was made online or 2 when
 * it was made offline, then refreshes the list.
 */
package unnamed;

final class StarRefreshSuccessRunnable implements Runnable {
    final StarRefreshCallback callback;

    StarRefreshSuccessRunnable(StarRefreshCallback callback) {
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
