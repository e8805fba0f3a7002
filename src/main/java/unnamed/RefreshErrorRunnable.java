/*
 * Reacts to a failed record refresh by its code. Codes -21, -13 and -2 leave the state view as it
 * is, and any other code sets state 2. The list is refreshed in every case.
 */
package unnamed;

final class RefreshErrorRunnable implements Runnable {
    final RecordRefreshCallback callback;
    final int code;

    RefreshErrorRunnable(RecordRefreshCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case -21:
            case -13:
            case -2:
                break;
            default:
                callback.actions.presenter.getStateView().setState(2);
                break;
        }
        callback.actions.presenter.getRecordPage().refreshList();
    }
}
