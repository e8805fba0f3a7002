package unnamed;

/**
 * The popularize item that shows now, with its picture; null when there is none.
 */
public final class PopularizeCache {
    private static PushBeanBitmap current;

    public static synchronized PushBeanBitmap getCurrent() {
        return current;
    }

    static synchronized void setCurrent(PushBeanBitmap item) {
        current = item;
    }
}
