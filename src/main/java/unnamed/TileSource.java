package unnamed;

/**
 * A picture tile attached to a layout box.
 */
public class TileSource extends PendingEntry {
}
