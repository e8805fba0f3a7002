package unnamed;

import java.util.ArrayList;

import cn.norvavio.moffice.writer.view.editor.EditorView;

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
    private final Document source;
    /** The state of the document this layout is of. */
    public final DocumentState2 documentState;
    /** Makes and takes back the nodes of saved page layouts. */
    public final Document3 nodeFactory = new Document3();
    /** The pages and sections of the layout. */
    public final LayoutDocument layout = new LayoutDocument(this);
    /** The view that shows the layout. */
    public EditorView view;

    /** The layout of an empty document. */
    public Document2() {
        this(new Document());
    }

    public Document2(Document source) {
        this.source = source;
        this.documentState = new DocumentState2(source);
    }

    public final CharSequence getText() {
        return source.getText();
    }

    /** The top of the first line and the bottom of the last. */
    public final float getTop() {
        return lines.isEmpty() ? 0f : lines.get(0).getTop();
    }

    public final float getBottom() {
        return lines.isEmpty() ? 0f : lines.get(lines.size() - 1).getBottom();
    }

    /** A cursor before the first line. */
    public final ItemCursor cursor() {
        ItemCursor cursor = new ItemCursor();
        cursor.lines = lines;
        return cursor;
    }

    /** The part of the layout the view shows, as the page drawer last narrowed it. */
    public float rangeStart;
    public float rangeEnd;
    private final RangeTracker rangeTracker = new RangeTracker();
    /** Finds a line by its number in the layout. */
    public final Lookup lookup = new Lookup();

    public final RangeTracker getRangeTracker() {
        return rangeTracker;
    }

    public final class RangeTracker {
        public void setRange(float start, float end) {
            rangeStart = start;
            rangeEnd = end;
        }

        public void updateRange(float start, float end) {
            setRange(start, end);
        }
    }

    public final class Lookup {
        /** A cursor standing on the line of that number, or null when there is none. */
        public ItemCursor get(int index) {
            if (index < 0 || index >= lines.size()) {
                return null;
            }
            ItemCursor cursor = cursor();
            cursor.moveTo(lines.get(index));
            return cursor;
        }
    }

    /** The document that this is the layout of. */
    public final Document getSource() {
        return source;
    }

    /** The lines as the layout's items. */
    public final Items items = new Items();

    public final class Items {
        /** A cursor that gives the item's line next. */
        public ItemCursor getItem(int index) {
            ItemCursor cursor = cursor();
            if (index > 0) {
                cursor.moveTo(index - 1 < lines.size() ? lines.get(index - 1) : null);
            }
            return cursor;
        }
    }
}
