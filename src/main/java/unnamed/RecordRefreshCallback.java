/*
 * Receives a pull-to-refresh result for the record list. onSuccess resets the shared page offset
 * to 0 and posts a state update, while onError posts RefreshErrorRunnable with the code.
 */
package unnamed;

import java.util.ArrayList;

final class RecordRefreshCallback extends DataCallback {
    final RecordActions actions;
    final boolean online;

    RecordRefreshCallback(RecordActions actions, boolean online) {
        this.actions = actions;
        this.online = online;
    }

    @Override
    public void onError(int code, String message) {
        BackgroundExecutor2.getInstance().post(new RefreshErrorRunnable(this, code));
    }

    @Override
    public void onSuccess() {
        RoamingRecordPresenter.pageOffset = 0;
        BackgroundExecutor2.getInstance().post(new RefreshSuccessRunnable(this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object data) {
        ArrayList<FileItem3> records = (ArrayList<FileItem3>) data;
        // The list is set at once in this callback. onRecordsLoaded and the count updates run
        // later, from SetRecordsRunnable.
        actions.presenter.getRecordPage().setList(records);
        BackgroundExecutor2.getInstance().post(new SetRecordsRunnable(this, records));
    }
}
