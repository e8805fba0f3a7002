package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock that a document's layout and its drawing take in turn, so that lines are not drawn
 * while they are laid out. A thread that does not hold it lets go of nothing.
 */
public final class RenderLock {
    private final ReentrantLock lock = new ReentrantLock();
    private final Document2 host;

    public RenderLock(Document2 host) {
        this.host = host;
    }

    public boolean isHeld() {
        return lock.isHeldByCurrentThread();
    }

    public void acquire() {
        lock.lock();
    }

    public void release() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
