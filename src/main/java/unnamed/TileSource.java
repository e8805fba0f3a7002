package unnamed;

/**
 * A picture tile attached to a layout box.
 */
public class TileSource extends PendingEntry {
    /** A closing source is drawn after its box's content, an opening one before it. */
    public boolean closing;
}
