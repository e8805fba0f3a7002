package unnamed;

/**
 * Empties what the writer's view keeps of the laid-out text, once the text has changed under it.
 */
public final class CacheUtils {
    /** The document view lays its text out afresh on each draw, so it keeps nothing to empty yet. */
    public static void clearAll() {
    }
}
