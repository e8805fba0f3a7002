package unnamed;

/**
 * Hands the parts of a set back to their pools and empties it.
 */
public final class PoolUtils {
    public static void clearSpans(PendingSet<Span> spans) {
        recycleAll(spans);
    }

    public static <T extends PendingEntry> void recycleAll(PendingSet<T> set) {
        for (T item : set.items) {
            item.recycle();
        }
        set.clear();
    }

    public static void recycleAllTiles(PendingSet<TileSource> tiles) {
        recycleAll(tiles);
    }
}
