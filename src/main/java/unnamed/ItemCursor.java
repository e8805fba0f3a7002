package unnamed;

/**
 * A cursor over the lines of a laid-out document. A hit result holds the cursor of its hit line
 * until it is unlocked, which recycles the cursor and lets go of the line.
 */
public class ItemCursor {
    Line line;

    public void recycle() {
        line = null;
    }
}
