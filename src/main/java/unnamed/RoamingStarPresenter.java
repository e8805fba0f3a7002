/*
 * Presenter for the starred-record list, with a pageOffset for each instance that
 * StarLoadMoreCallback advances and StarRefreshCallback resets. Its page uses StarActions, and the
 * first load happens only when init is called. Load errors with codes -21, -13 or -2 finish the
 * activity, while other codes set state view 2.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class RoamingStarPresenter extends BaseRecordPresenter {
    public StarListAdapter starList;
    int pageOffset = 0;

    public RoamingStarPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected final void fetchPage(boolean forceRefresh, long startTime, int offset, int limit, DataCallback<ArrayList<FileItem3>> callback) {
        // Passes startTime and limit through, but always sends offset 0 and a trailing 0L,
        // whatever the offset argument is.
        dataLoader.load(forceRefresh, startTime, 0, limit, 0L, callback);
    }

    @Override
    public final BaseRecordPage getRecordPage() {
        if (recordPage == null) {
            recordPage = new RoamingStarPage(mContext, new StarActions(this));
        }
        return recordPage;
    }

    @Override
    public final void onRecordsLoaded(List<FileItem3> records) {
        if (records == null) {
            return;
        }
        int count = records.size();
        // An empty list sends handler message 1 and a non-empty one sends 4; a null list sends
        // nothing.
        if (count == 0) {
            getHandler().sendEmptyMessage(1);
        } else if (count > 0) {
            getHandler().sendEmptyMessage(4);
        }
    }

    @Override
    protected final void onRecordCountChanged(int recordCount, int starCount) {
    }

    @Override
    protected final void onLoadError(int code) {
        // The reaction to the error is posted through BackgroundExecutor2 instead of running here.
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case -21:
                    case -13:
                    case -2:
                        mContext.finish();
                        break;
                    default:
                        getStateView().setState(2);
                        break;
                }
            }
        });
    }

    public final void init() {
        dataLoader.load(true, System.currentTimeMillis(), 0, RoamingConfig.PAGE_SIZE, 0L, dataCallback);
    }
}
