/*
 * Handles a failed starred load-more. Codes -21, -13 and -2 finish the activity; any other code
 * sets state view 3 and sets has-more back to true.
 */
package unnamed;

final class StarLoadMoreErrorRunnable implements Runnable {
    final StarLoadMoreCallback callback;
    final int code;

    StarLoadMoreErrorRunnable(StarLoadMoreCallback callback, int code) {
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
                callback.actions.presenter.getStateView().setState(3);
                callback.actions.presenter.getRecordPage().setHasMore(true);
                break;
        }
    }
}
