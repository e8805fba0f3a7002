package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * Runs a pad home roaming page (records or starred files). Its page is also its list view; an
 * empty list shows the page's empty state and a failed load its offline state.
 */
public abstract class PadRecordPresenter extends BaseRecordPresenter {
    private final OperationType operationType;
    private final boolean star;

    protected PadRecordPresenter(Activity activity, OperationType operationType, boolean star) {
        super(activity);
        this.operationType = operationType;
        this.star = star;
    }

    @Override
    public BaseRecordPage getRecordPage() {
        return getListView();
    }

    public PadRoamingPage getListView() {
        if (recordPage == null) {
            recordPage = new PadRoamingPage(mContext, new PadRoamingActions(this, operationType), star);
        }
        return (PadRoamingPage) recordPage;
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
