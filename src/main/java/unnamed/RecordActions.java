/*
 * Handles user actions on the roaming record list for a RoamingRecordPresenter: load-more,
 * pull-to-refresh, file import, item clicks and item menus. Load-more and refresh each build a new
 * callback that records whether the device was online. Each of them passes !isOnline as the first
 * argument to the presenter's dataLoader.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

final class RecordActions extends ActionListener2 {
    final RoamingRecordPresenter presenter;

    RecordActions(RoamingRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final View getHeaderView() {
        return presenter.getRoamingView().contentView;
    }

    @Override
    public final void onLoadMore(int offset) {
        // pageOffset is static and is advanced only by RecordLoadMoreCallback.onSuccess, so a
        // failed request asks again for the same next offset, e.g. 0 + PAGE_SIZE.
        int newOffset = RoamingRecordPresenter.pageOffset + RoamingConfig.PAGE_SIZE;
        RecordPaging.prepareRecords(presenter.getRecordPage().getRecordList());
        long startTime = RecordPaging.getStartTime(presenter.getRecordPage().getRecordList());
        long endTime = RecordPaging.getEndTime(presenter.getRecordPage().getRecordList());
        boolean isOnline = NetworkUtil.isConnected(presenter.mContext);
        RecordLoadMoreCallback callback = new RecordLoadMoreCallback(this, newOffset, isOnline);
        presenter.dataLoader.load(!isOnline, startTime, endTime, offset, callback);
    }

    @Override
    public final void importFiles() {
        // Progress 0 is sent to the handler (what 3) before the background import starts.
        Message msg = Message.obtain(presenter.getHandler());
        msg.what = 3;
        msg.arg1 = 0;
        msg.sendToTarget();
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                new ImportTask(presenter.mContext, new ImportTask.ProgressListener() {
                    @Override
                    public void onProgress(int done, int total) {
                        Message progress = Message.obtain(presenter.getHandler());
                        progress.what = 3;
                        // For example, done 1 and total 3 give round(33.33) = 33. With total 0,
                        // Math.round turns 0/0 (NaN) into 0, and a positive count over 0 into
                        // Integer.MAX_VALUE.
                        progress.arg1 = Math.round(100.0f * done / total);
                        progress.sendToTarget();
                    }

                    @Override
                    public void onFinish() {
                        // Message 5 marks the import as finished.
                        presenter.getHandler().sendEmptyMessage(5);
                    }
                }).start();
            }
        });
    }

    @Override
    public final boolean onItemMenu(FileItem3 fileItem) {
        OperationArgs args = OperationLauncher.createArgs(OperationType.RECORD_OPERATION, fileItem);
        RecordOperationListener listener = new RecordOperationListener(presenter);
        OperationLauncher.launch(presenter.mContext, args, listener);
        // Returning true reports the menu event as handled.
        return true;
    }

    @Override
    public final void onItemClick(FileItem3 fileItem) {
        if (BrowserPrefs.isBrowserModeOn()) {
            FileOpener2.getInstance().openInBrowser(presenter.mContext, fileItem);
        } else {
            FileOpener2.getInstance().openFile(presenter.mContext, fileItem);
        }
    }

    @Override
    public final void onRefresh() {
        long startTime = RoamingConfig.RECORD_START_TIME;
        boolean isOnline = NetworkUtil.isConnected(presenter.mContext);
        RecordRefreshCallback callback = new RecordRefreshCallback(this, isOnline);
        // Refresh loads one PAGE_SIZE page from RECORD_START_TIME. fetchRecords then starts a
        // second load, whose result only updates the header's empty state.
        presenter.dataLoader.load(!isOnline, startTime, 0, RoamingConfig.PAGE_SIZE, callback);
        presenter.fetchRecords();
    }
}
