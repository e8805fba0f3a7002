package unnamed;

import java.util.ArrayList;

/**
 * The laid-out document: its lines in order, and its state with the main story's layout.
 */
public class Document2 {
    /** The document's layout state. */
    public static class State {
        ShapeGroup2 mainGroup;

        public final ShapeGroup2 getMainGroup() {
            return mainGroup;
        }
    }

    public final State state = new State();
    final ArrayList<Line> lines = new ArrayList<>();

    /** A cursor before the first line. */
    public final ItemCursor cursor() {
        ItemCursor cursor = new ItemCursor();
        cursor.lines = lines;
        return cursor;
    }
}
