/*
 * Callback for fetchRecords: casts the loaded data to a record list and posts
 * UpdateEmptyStateRunnable, which sets the header's empty state from that list.
 */
package unnamed;

import java.util.ArrayList;

final class RecordLoadCallback extends DataCallback {
    final RoamingRecordPresenter presenter;

    RecordLoadCallback(RoamingRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object data) {
        ArrayList<FileItem3> records = (ArrayList<FileItem3>) data;
        BackgroundExecutor2.getInstance().post(new UpdateEmptyStateRunnable(this, records));
    }
}
