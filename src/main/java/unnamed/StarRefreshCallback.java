/*
 * Receives a starred-list refresh result. onSuccess resets pageOffset to 0 and posts the state
 * update, and onError posts StarRefreshErrorRunnable with the code. onDataLoaded posts
 * StarSetRecordsRunnable, so the list is set later and not in this callback.
 */
package unnamed;

import java.util.ArrayList;

final class StarRefreshCallback extends DataCallback {
    final StarActions actions;
    final boolean online;

    StarRefreshCallback(StarActions actions, boolean online) {
        this.actions = actions;
        this.online = online;
    }

    @Override
    public void onError(int code, String message) {
        BackgroundExecutor2.getInstance().post(new StarRefreshErrorRunnable(this, code));
    }

    @Override
    public void onSuccess() {
        actions.presenter.pageOffset = 0;
        BackgroundExecutor2.getInstance().post(new StarRefreshSuccessRunnable(this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object records) {
        ArrayList<FileItem3> recordList = (ArrayList<FileItem3>) records;
        BackgroundExecutor2.getInstance().post(new StarSetRecordsRunnable(this, recordList));
    }
}
