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

    /** Moves to the line and gives it, or null (at the end) when the layout does not hold it. */
    public final Line moveTo(Line line) {
        int index = lines == null ? -1 : lines.indexOf(line);
        next = index < 0 ? (lines == null ? 0 : lines.size()) : index + 1;
        return index < 0 ? null : line;
    }

    /** The line the cursor last gave, or null. */
    public final Line currentLine() {
        return lines != null && next > 0 && next <= lines.size() ? lines.get(next - 1) : null;
    }

    public void recycle() {
        lines = null;
        next = 0;
    }

    public final void moveToEnd() {
        next = lines == null ? 0 : lines.size();
    }

    /** The line before the cursor, which it then stands before, or null at the start. */
    public final Line previous() {
        return lines != null && next > 0 ? lines.get(--next) : null;
    }
}
