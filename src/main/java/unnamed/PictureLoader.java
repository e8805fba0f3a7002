/*
 * Background thread that decodes queued images and batches screen invalidation. enqueue, from any
 * thread, adds a request unless its id is already queued, then wakes the thread. run takes the
 * newest request, decodes it, and merges its bounds into a dirty rectangle while counting bytes.
 * The listener is told to invalidate when the byte count reaches the memory limit, the queue
 * empties, or a request doesn't overlap. dispose stops the loop, waits for run to return, then
 * clears all state and the request pool.
 */
package unnamed;

import cn.norvavio.core.runtime.Platform;

import java.util.ArrayList;

public final class PictureLoader extends Thread {
    private int pendingBytes;
    private PictureListener listener;
    private ArrayList<LoadRequest> queue;

    private Bounds dirtyRect;
    private final int memoryLimit;

    private boolean disposed;
    private boolean running;

    public PictureLoader(PictureListener listener) {
        super("picture loader");

        this.dirtyRect = new Bounds();
        this.pendingBytes = 0;
        this.queue = new ArrayList<>();
        this.listener = listener;
        // Ninety percent of the maximum heap, in integer steps: 1000 gives 900.
        this.memoryLimit = 9 * (MemoryInfo.maxHeapSize / 10);
    }

    /**
     * Does nothing with zero counted bytes or an empty rectangle; otherwise it reports the
     * rectangle and resets both.
     */
    private void flushPending() {
        if (listener != null && pendingBytes > 0 && !dirtyRect.isEmpty()) {
            PictureListener target = listener;
            Bounds rect = this.dirtyRect;
            target.invalidate(rect);
            rect.setEmpty();
            this.pendingBytes = 0;
        }
    }

    public final synchronized void enqueue(int requestId, ImageSource source, Bounds rect, int width, int height) {
        // Requests are matched only by id, so a duplicate is dropped even when its bounds or size
        // differ.
        for (int i = this.queue.size() - 1; i >= 0; --i) {
            if (this.queue.get(i).requestId == requestId) {
                return;
            }
        }

        LoadRequest request = LoadRequest.obtain();
        request.requestId = requestId;
        request.bounds.copyFrom(rect);
        request.source = source;
        request.targetWidth = width;
        request.targetHeight = height;

        this.queue.add(request);
        this.notifyAll();
    }

    public final synchronized void dispose() {
        this.disposed = true;
        this.notifyAll();

        // If run never started, running is false and this returns at once; otherwise run clears it
        // and notifies on exit.
        while (this.running) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        this.listener = null;
        this.dirtyRect.setEmpty();
        this.queue.clear();
        LoadRequest.clearPool();
    }

    @Override
    public final void run() {
        this.running = true;

        while (true) {
            if (!this.disposed && this.pendingBytes > 0) {
                // Require flush if memory usage exceeds memory threshold, or if
                // there are no more requests
                if (!(this.pendingBytes < this.memoryLimit && !this.queue.isEmpty())) {
                    this.flushPending();
                }
            }

            LoadRequest request;
            synchronized (this) {
                // Waiting in a loop guards against wakeups with nothing queued.
                while (!this.disposed && this.queue.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Disposal wins over queued work; requests left in the queue are never decoded.
                if (this.disposed) {
                    this.running = false;
                    this.notifyAll();
                    return;
                }

                // LIFO
                request = this.queue.remove(this.queue.size() - 1);
            }

            Bounds rect = request.bounds;
            // A request that does not overlap the pending area first flushes what was collected so
            // far.
            if (!this.dirtyRect.isEmpty() && !Bounds.overlaps(this.dirtyRect, rect)) {
                this.flushPending();
            }

            DecodedImage bitmap = Platform.getImageDecoder().decodeImage(request.source, request.targetWidth,
                    request.targetHeight, false, true);
            if (bitmap != null && !bitmap.isRecycled() && !bitmap.isCorrupt()) {
                // Four bytes per pixel are counted: 100 by 50 gives 20000.
                int bitmapSize = (bitmap.getWidth() * bitmap.getHeight()) << 2;

                if (this.dirtyRect.isEmpty()) {
                    this.dirtyRect.copyFrom(rect);
                    this.pendingBytes += bitmapSize;

                } else if (this.dirtyRect.top < rect.bottom && rect.top < this.dirtyRect.bottom) {
                    this.dirtyRect.left = Math.min(this.dirtyRect.left, rect.left);
                    this.dirtyRect.top = Math.min(this.dirtyRect.top, rect.top);
                    this.dirtyRect.right = Math.max(this.dirtyRect.right, rect.right);
                    this.dirtyRect.bottom = Math.max(this.dirtyRect.bottom, rect.bottom);

                    this.pendingBytes += bitmapSize;
                }
            }

            // Every request taken from the queue goes back to the pool, decoded or not.
            LoadRequest.release(request);
        }
    }
}
