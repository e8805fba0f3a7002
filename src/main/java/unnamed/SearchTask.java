package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * Runs a load of the file browser: the storage is read off the main thread (again when forced or
 * after a refresh was asked for), then the callback fills the lists on the main thread.
 */
public final class SearchTask {
    public interface SearchCallback {
        void onLoadRequest(LoadEvents.LoadType loadType, int typeMask, boolean force);
    }

    private final SearchCallback callback;
    /** A full load asks the storage to be read again. */
    public boolean forceReload = true;
    private volatile boolean disposed;

    public SearchTask(SearchCallback callback) {
        this.callback = callback;
    }

    public void request(final LoadEvents.LoadType loadType, final int typeMask, final boolean force) {
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileListManager.getInstance().load(OfficeApp.getInstance(), loadType == LoadEvents.LoadType.OnFresh || force);
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disposed) {
                            callback.onLoadRequest(loadType, typeMask, force);
                        }
                    }
                });
            }
        });
    }

    public void dispose() {
        disposed = true;
    }
}
