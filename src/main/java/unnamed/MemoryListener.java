package unnamed;

/**
 * Hears how much memory a picture decode is about to take, and when it ran out.
 */
public interface MemoryListener {
    void onAllocate(int bytes);

    void onOutOfMemory();
}
