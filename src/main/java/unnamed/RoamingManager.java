package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the pad home's roaming record page. Its page is also its list view; the event registrar
 * keeps the list live while the page's view exists.
 */
public final class RoamingManager extends BaseRecordPresenter {
    public RoamingDocEventRegistrar eventRegistrar;

    public RoamingManager(Activity activity) {
        super(activity);
    }

    @Override
    public BaseRecordPage getRecordPage() {
        return getListView();
    }

    public PadRoamingPage getListView() {
        if (recordPage == null) {
            recordPage = new PadRoamingPage(mContext, new PadRoamingActions(this, OperationType.RECORD_OPERATION), false);
        }
        return (PadRoamingPage) recordPage;
    }

    @Override
    protected void fetchPage(boolean cacheOnly, long startTime, int offset, int limit,
            DataCallback<ArrayList<FileItem3>> callback) {
        dataLoader.load(cacheOnly, RoamingConfig.RECORD_START_TIME, 0, limit, callback);
    }

    @Override
    public void onRecordsLoaded(List<FileItem3> records) {
        getHandler().sendEmptyMessage(records.isEmpty() ? 1 : 4);
    }

    /** A failed load shows the page's offline state. */
    @Override
    protected void onLoadError(final int code) {
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getListView().setState(2);
                getListView().refreshList();
            }
        });
    }

    @Override
    protected void onRecordCountChanged(int recordCount, int starCount) {
    }

    /** The page came on screen: its rows are drawn anew (their times move on). */
    public void onShown() {
        getListView().refreshList();
    }
}
