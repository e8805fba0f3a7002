package unnamed;

/**
 * What a line holds besides its text for the connectors: its child entries (the anchors of the
 * objects in the line's inner box), each with its kind and whether it shows.
 */
public class LineData {
    public static class ChildEntry {
        public int type;
        public int index;
        /** The anchor's height in the line, from the line's top. */
        public float y;
        public boolean visible = true;

        public final boolean isVisible() {
            return visible;
        }
    }

    public final PendingSet<ChildEntry> children = new PendingSet<ChildEntry>();
}
