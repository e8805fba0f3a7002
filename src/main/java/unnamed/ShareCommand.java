package unnamed;

/** What a writer share-play message asks of the other side's editor. */
public enum ShareCommand {
    /** The viewer starts watching: its scroll, zoom and screen size. */
    START,
    SCROLL,
    SCALE
}
