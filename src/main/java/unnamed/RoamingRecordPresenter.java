/*
 * Presenter for the roaming record list. It lazily creates the page, which uses RecordActions, and
 * the header view, and it starts a first load from its constructor. pageOffset is static, so every
 * instance shares it; load-more callbacks advance it and refresh resets it to 0. Loaded lists
 * reach onRecordsLoaded, which shows or hides the header and sends handler messages depending on
 * whether the list is empty.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class RoamingRecordPresenter extends BaseRecordPresenter {
    private RecordHeaderView roamingView;
    static int pageOffset = 0;

    public RoamingRecordPresenter(Activity activity) {
        super(activity);
        dataLoader.load(true, RoamingConfig.RECORD_START_TIME, 0, RoamingConfig.PAGE_SIZE, dataCallback);
    }

    @Override
    protected final void fetchPage(boolean forceRefresh, long startTime, int offset, int limit, DataCallback<ArrayList<FileItem3>> callback) {
        // Always sends RECORD_START_TIME and offset 0; only forceRefresh, limit and callback come
        // from the arguments.
        dataLoader.load(forceRefresh, RoamingConfig.RECORD_START_TIME, 0, limit, callback);
    }

    @Override
    public final BaseRecordPage getRecordPage() {
        if (recordPage == null) {
            recordPage = new RoamingRecordPage(mContext, new RecordActions(this));
        }
        return recordPage;
    }

    @Override
    public final void onRecordsLoaded(List<FileItem3> records) {
        if (records == null) {
            return;
        }
        int count = records.size();
        if (count == 0) {
            getRoamingView().setHeaderVisible(false);
            // For an empty list, message 1 is sent when the stored record count is also 0, and
            // message 2 otherwise. A non-empty list sends 4, and a null list sends nothing.
            if (FileInfoHelper.getInstance().getRecordCount() == 0) {
                getHandler().sendEmptyMessage(1);
            } else {
                getHandler().sendEmptyMessage(2);
            }
            getRoamingView().setEmptyState(false, true);
        } else if (count > 0) {
            getRoamingView().setHeaderVisible(true);
            getHandler().sendEmptyMessage(4);
        }
    }

    @Override
    protected final void onLoadError(int code) {
    }

    @Override
    protected final void onRecordCountChanged(int recordCount, int starCount) {
        // For example, (0, 5) calls setEmptyState(false, false), and (3, 2) calls
        // setEmptyState(true, false) and refreshes the tab. (3, 0) changes nothing.
        if (recordCount == 0) {
            getRoamingView().setEmptyState(false, false);
        } else if (starCount > 0) {
            getRoamingView().setEmptyState(true, false);
            getRoamingView().getTabView().refreshTab();
        }
    }

    public final void reloadRecords() {
        onRecordsLoaded(getRecordPage().getRecordList());
    }

    public final void registerDocListener() {
        if (docEventRegistrar == null) {
            docEventRegistrar = new RoamingDocEventRegistrar(this);
        }
        docEventRegistrar.regist();
    }

    private RoamingDocEventRegistrar docEventRegistrar;

    public final void onStop() {
        // roamingView is set only by getRoamingView, so getRoamingView must have run before
        // onStop.
        roamingView.onStop();
    }

    final RecordHeaderView getRoamingView() {
        if (roamingView == null) {
            roamingView = new RecordHeaderView(mContext);
        }
        return roamingView;
    }

    final void fetchRecords() {
        RecordLoadCallback callback = new RecordLoadCallback(this);
        // Passes the current time and 500 to the six-argument load, and reports to
        // RecordLoadCallback.
        dataLoader.load(false, System.currentTimeMillis(), 0, 500, 0, callback);
    }

    public final void onPageResumed() {
        if (RoamingPrefs.isRefreshPending()) {
            getRoamingView().setLoadingState(true, true);
            // The pending flag is cleared before fetching, so only the first resume after it is
            // set does a fetch.
            RoamingPrefs.setRefreshPending(false);
            fetchRecords();
            getRecordPage().setFirstLoad(true);
        } else {
            getRoamingView().setLoadingState(false, false);
        }
        getRoamingView().refresh();
    }
}
