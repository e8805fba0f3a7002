/*
 * Handles user actions on the starred list for a RoamingStarPresenter: item menus with
 * STAR_OPERATION, item clicks that open in the browser or the normal way, pull-to-refresh and
 * load-more. Each request records whether the device is online and passes !isOnline as the first
 * argument to load.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

final class StarActions extends ActionListener2 {
    final RoamingStarPresenter presenter;

    StarActions(RoamingStarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onItemMenu(FileItem3 fileItem) {
        OperationArgs args = OperationLauncher.createArgs(OperationType.STAR_OPERATION, fileItem);
        StarOperationListener listener = new StarOperationListener(presenter);
        OperationLauncher.launch(presenter.mContext, args, listener);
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
        // Refresh starts from the current time, not from a fixed start time.
        long startTime = System.currentTimeMillis();
        boolean isOnline = NetworkUtil.isConnected(presenter.mContext);
        StarRefreshCallback callback = new StarRefreshCallback(this, isOnline);
        presenter.dataLoader.load(!isOnline, startTime, 0, RoamingConfig.PAGE_SIZE, 0, callback);
    }

    @Override
    public final void onLoadMore(int offset) {
        // The offset goes 0, then PAGE_SIZE, then twice PAGE_SIZE as pages succeed. Unlike the
        // record list, newOffset itself is sent as the request offset.
        int newOffset = presenter.pageOffset + RoamingConfig.PAGE_SIZE;
        boolean isOnline = NetworkUtil.isConnected(presenter.mContext);
        long endTime = RecordPaging.getEndTime(presenter.getRecordPage().getRecordList());
        StarLoadMoreCallback callback = new StarLoadMoreCallback(this, newOffset, isOnline);
        presenter.dataLoader.load(!isOnline, RoamingConfig.STAR_START_TIME, newOffset, RoamingConfig.PAGE_SIZE, endTime, callback);
    }
}
