/*
 * Handles a failed starred refresh. Codes -21, -13 and -2 finish the activity and other codes set
 * state view 2. The list is refreshed in both cases, even after finish is called.
 */
package unnamed;

final class StarRefreshErrorRunnable implements Runnable {
    final StarRefreshCallback callback;
    final int code;

    StarRefreshErrorRunnable(StarRefreshCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case -21:
            case -13:
            case -2:
                callback.actions.presenter.mContext.finish();
                break;
            default:
                callback.actions.presenter.getStateView().setState(2);
                break;
        }
        callback.actions.presenter.getRecordPage().refreshList();
    }
}
