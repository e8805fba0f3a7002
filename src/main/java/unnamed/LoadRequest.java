/*
 * Pooled record for one image decode: the source, request id, target size and screen bounds.
 * obtain creates the shared pool on first use, release returns a request to it, and clearPool
 * disposes of it; all three lock on the class. The factory creates requests and resets them when
 * recycled, giving the id -2, no source, zero sizes and empty bounds.
 */
package unnamed;

public final class LoadRequest extends PendingEntry {
    private static ObjectPool<LoadRequest> pool;

    ImageSource source;
    int requestId;
    int targetWidth;
    int targetHeight;
    Bounds bounds;

    private LoadRequest() {
        this.bounds = new Bounds();
    }

    /**
     * After clearPool a released request is dropped instead of pooled, until obtain creates a new
     * pool.
     */
    public static synchronized void release(LoadRequest request) {
        if (pool != null) {
            pool.give(request);
        }
    }

    public static synchronized LoadRequest obtain() {
        if (pool == null) {
            pool = new ObjectPool<>(new LoadRequestFactory());
        }
        return pool.take();
    }

    public static synchronized void clearPool() {
        if (pool != null) {
            pool.dispose();
            pool = null;
        }
    }

    public static final class LoadRequestFactory extends PendingEntryPool {
        private void reset(LoadRequest request) {
            super.reset(request);

            request.requestId = -2;
            request.source = null;
            request.targetWidth = 0;
            request.targetHeight = 0;
            request.bounds.setEmpty();
        }

        @Override
        public final void reset(PendingEntry item) {
            reset((LoadRequest) item);
        }

        @Override
        public final ListEntry create() {
            return new LoadRequest();
        }

        @Override
        public final void onRecycle(ListEntry entry) {
            reset((LoadRequest) entry);
        }
    }
}
