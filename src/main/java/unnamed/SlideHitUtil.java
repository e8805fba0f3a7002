package unnamed;

/** What the shown slide's current item is, for the statistics: its type, or -1 for none. */
public final class SlideHitUtil {
    public static int compute(NodeAttributes item, PageSnapshot layoutInfo) {
        if (item == null || layoutInfo == null || item.hidden) {
            return -1;
        }
        return item.type;
    }
}
