package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one roaming list page: loads pages of items into it through the data loader and shows
 * what came of it. Handler messages: 1 nothing to show, 2 nothing in roaming but local files to
 * import, 3 import progress (arg1 percent), 4 items shown, 5 import finished.
 */
public abstract class BaseRecordPresenter {
    protected final Activity mContext;
    protected BaseRecordPage recordPage;
    protected final RoamingDataLoader dataLoader;
    /**
     * Puts a loaded page into the page in place of its list, unless the page got another list
     * meanwhile (a kept copy that comes after fresher records is dropped); an error goes to
     * onLoadError.
     */
    protected final DataCallback<ArrayList<FileItem3>> dataCallback = new DataCallback<ArrayList<FileItem3>>() {
        @Override
        public void onDataLoaded(final ArrayList<FileItem3> records) {
            putLoaded(records, recordPage == null ? 0 : recordPage.listVersion);
        }

        @Override
        public void onSuccess() {
            BackgroundExecutor2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getRecordPage().setState(NetworkUtil.isConnected(mContext) ? 1 : 2);
                    getRecordPage().setFirstLoad(false);
                    getRecordPage().refreshList();
                }
            });
        }

        @Override
        public void onError(int code, String message) {
            onLoadError(code);
        }
    };
    private Handler handler;

    protected BaseRecordPresenter(Activity activity) {
        this.mContext = activity;
        this.dataLoader = new RoamingDataLoader(activity);
    }

    public abstract BaseRecordPage getRecordPage();

    /** Loads limit items from startTime and offset, from the kept copy when cacheOnly. */
    protected abstract void fetchPage(boolean cacheOnly, long startTime, int offset, int limit,
            DataCallback<ArrayList<FileItem3>> callback);

    public abstract void onRecordsLoaded(List<FileItem3> records);

    protected abstract void onLoadError(int code);

    protected abstract void onRecordCountChanged(int recordCount, int starCount);

    /**
     * Reloads the page: from the server when fromServer and online, else from the kept copy;
     * fromStart loads the first page only, else as many items as the page holds; firstLoad shows
     * the page's loading state until the items arrive.
     */
    public void refresh(boolean fromServer, boolean fromStart, boolean firstLoad) {
        BaseRecordPage page = getRecordPage();
        if (firstLoad) {
            page.setFirstLoad(true);
        }
        int limit = fromStart ? RoamingConfig.PAGE_SIZE : Math.max(RoamingConfig.PAGE_SIZE, page.getRecordCount());
        boolean online = fromServer && NetworkUtil.isConnected(mContext);
        final int version = page.listVersion;
        fetchPage(!online, System.currentTimeMillis(), 0, limit, new DataCallback<ArrayList<FileItem3>>() {
            @Override
            public void onDataLoaded(final ArrayList<FileItem3> records) {
                putLoaded(records, version);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                dataCallback.onError(code, message);
            }
        });
    }

    /** On the main thread, the page takes the records unless its list changed since version. */
    private void putLoaded(final ArrayList<FileItem3> records, final int version) {
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (records != null && getRecordPage().listVersion == version) {
                    getRecordPage().setList(records);
                    onRecordsLoaded(records);
                }
            }
        });
    }

    /** The view that shows the page's state: 1 online, 2 offline or failed, 3 next page failed. */
    public BaseRecordPage getStateView() {
        return getRecordPage();
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseRecordPage page = getRecordPage();
                    switch (msg.what) {
                        case 1:
                            page.showEmpty(false);
                            break;
                        case 2:
                            page.showEmpty(true);
                            break;
                        case 3:
                            page.setImportProgress(msg.arg1);
                            break;
                        case 4:
                            page.hideEmpty();
                            break;
                        case 5:
                            page.setImportProgress(-1);
                            refresh(true, true, false);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return handler;
    }
}
