/*
 * Connects a pad roaming page's actions to its presenter. Refresh and a record menu's result both
 * call refresh(true, true, false); load-more asks the presenter's dataLoader for the next page and
 * posts the rows back to the page; a tap opens the item in the browser or the app; a long press
 * opens OperationLauncher's menu with this list's operation type.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * What the pad home's roaming pages ask of their manager: refresh, the next page, opening an
 * item and its menu.
 */
final class PadRoamingActions extends ActionListener2 {
    private final BaseRecordPresenter manager;
    private final OperationType type;

    PadRoamingActions(BaseRecordPresenter manager, OperationType type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onRefresh() {
        manager.refresh(true, true, false);
    }

    @Override
    public void onLoadMore(int offset) {
        final BaseRecordPage page = manager.getRecordPage();
        // The loader is told !online, true when the device has no connection.
        boolean online = NetworkUtil.isConnected(manager.mContext);
        DataCallback<ArrayList<FileItem3>> callback = new DataCallback<ArrayList<FileItem3>>() {
            @Override
            public void onDataLoaded(final ArrayList<FileItem3> records) {
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        page.addItems(records);
                        // Paging stops once a page brings fewer than PAGE_SIZE records, for
                        // example 7 when PAGE_SIZE is 20.
                        page.setHasMore(RecordPaging.countRecords(records) >= RoamingConfig.PAGE_SIZE);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed page puts the page into state 3 and adds no rows.
                        page.setState(3);
                    }
                });
            }
        };
        // The star list pages by offset from STAR_START_TIME; the record list pages by the time
        // range of the records already shown.
        if (type == OperationType.STAR_OPERATION) {
            manager.dataLoader.load(!online, RoamingConfig.STAR_START_TIME, offset, RoamingConfig.PAGE_SIZE,
                    RecordPaging.getEndTime(page.getRecordList()), callback);
        } else {
            manager.dataLoader.load(!online, RecordPaging.getStartTime(page.getRecordList()),
                    RecordPaging.getEndTime(page.getRecordList()), RoamingConfig.PAGE_SIZE, callback);
        }
    }

    @Override
    public void onItemClick(FileItem3 fileItem) {
        if (BrowserPrefs.isBrowserModeOn()) {
            FileOpener2.getInstance().openInBrowser(manager.mContext, fileItem);
        } else {
            FileOpener2.getInstance().openFile(manager.mContext, fileItem);
        }
    }

    @Override
    public boolean onItemMenu(FileItem3 fileItem) {
        OperationLauncher.launch(manager.mContext, OperationLauncher.createArgs(type, fileItem),
                new OperationEvents.OperationListener() {
                    @Override
                    public void onResult(OperationEvents.OperationEvent result, Bundle data, OperationArgs args) {
                        // The page handles the result itself and is given the refresh to run when
                        // it needs a reload.
                        manager.getRecordPage().handleOperation(result, data, args, new Runnable() {
                            @Override
                            public void run() {
                                manager.refresh(true, true, false);
                            }
                        });
                    }
                });
        // true marks the menu request as handled.
        return true;
    }
}
