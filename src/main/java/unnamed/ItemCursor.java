package unnamed;

import java.util.List;

/**
 * A cursor over the lines of a laid-out document. A hit result holds the cursor of its hit line
 * until it is unlocked, which recycles the cursor and lets go of the lines.
 */
public class ItemCursor {
    List<Line> lines;
    private int next;

    /** The next line, or null after the last. */
    public final Line nextLine() {
        return lines != null && next < lines.size() ? lines.get(next++) : null;
    }

    public void recycle() {
        lines = null;
        next = 0;
    }
}
