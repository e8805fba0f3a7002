package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the pad home's starred files page. Its page is also its list view; the registrar reloads
 * it when stars change while its view exists.
 */
public final class StarManager extends BaseRecordPresenter {
    public StarListAdapter eventRegistrar;

    public StarManager(Activity activity) {
        super(activity);
    }

    @Override
    public BaseRecordPage getRecordPage() {
        return getListView();
    }

    public PadRoamingPage getListView() {
        if (recordPage == null) {
            recordPage = new PadRoamingPage(mContext, new PadRoamingActions(this, OperationType.STAR_OPERATION), true);
        }
        return (PadRoamingPage) recordPage;
    }

    @Override
    protected void fetchPage(boolean cacheOnly, long startTime, int offset, int limit,
            DataCallback<ArrayList<FileItem3>> callback) {
        dataLoader.load(cacheOnly, startTime, offset, limit, 0L, callback);
    }

    @Override
    public void onRecordsLoaded(List<FileItem3> records) {
        getHandler().sendEmptyMessage(records.isEmpty() ? 1 : 4);
    }

    @Override
    protected void onLoadError(int code) {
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
}
