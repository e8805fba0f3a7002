package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Runs the pad home's roaming record page. The event registrar keeps the list live while the
 * page's view exists.
 */
public final class RoamingManager extends PadRecordPresenter {
    public RoamingDocEventRegistrar eventRegistrar;

    public RoamingManager(Activity activity) {
        super(activity, OperationType.RECORD_OPERATION, false);
    }

    @Override
    protected void fetchPage(boolean cacheOnly, long startTime, int offset, int limit,
            DataCallback<ArrayList<FileItem3>> callback) {
        dataLoader.load(cacheOnly, RoamingConfig.RECORD_START_TIME, 0, limit, callback);
    }

    /** The page came on screen: its rows are drawn anew (their times move on). */
    public void onShown() {
        getListView().refreshList();
    }
}
