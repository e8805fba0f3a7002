/*
 * Keeps each slide's ink in a StrokeBuffer keyed by page index, created on the first pen stroke of
 * that page. Calls run startStroke, then addPoint any number of times, then endStroke or
 * onInterrupt; the drawing and erasing flags carry that order between calls. An ended pen stroke
 * goes into InkHistory twice: as a region of its page and as an undo entry. The eraser only
 * removes crossed strokes and signals a content change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The ink of each slide, kept by page: a finished stroke is written into the history with the area
 * it covers, and can then be undone.
 */
public final class InkStore implements InkOwner {
    private final InkHost host;
    private final Map<Integer, StrokeBuffer> pages = new HashMap<>();
    private final InkHistory history = new InkHistory();
    /**
     * addPoint and endStroke look the buffer up again by this index, so they act on the current
     * page's buffer.
     */
    private int pageIndex;
    private boolean drawing;
    private boolean erasing;
    /**
     * The previous point, where each eraser segment begins.
     */
    private float lastX;
    private float lastY;

    public InkStore(InkHost host) {
        this.host = host;
    }

    public final PenSettings getPenSettings() {
        return host.getPenSettings();
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final InkHistory getHistory() {
        return history;
    }

    /** The strokes of the current page, or null when it has none. */
    public final StrokeBuffer getStrokes() {
        return pages.get(pageIndex);
    }

    public final void startStroke(float x, float y, float pressure) {
        if ("TIP_ERASER".equals(getPenSettings().getToolName())) {
            // The eraser draws nothing: it takes away the strokes that its path crosses.
            erasing = true;
            lastX = x;
            lastY = y;
            // The first eraser segment runs from the down point to itself, so strokes within reach
            // of the touch are erased at once.
            addPoint(x, y, pressure);
            return;
        }
        StrokeBuffer strokes = pages.get(pageIndex);
        if (strokes == null) {
            strokes = new StrokeBuffer();
            pages.put(pageIndex, strokes);
        }
        PenSettings settings = getPenSettings();
        strokes.setWritingMode(settings.writingMode);
        strokes.setHighlighter(settings.isHighlighter());
        strokes.setStrokeColor(settings.color);
        strokes.setStrokeWidth(settings.width);
        strokes.startStroke(x, y, pressure);
        drawing = true;
    }

    public final void addPoint(float x, float y, float pressure) {
        StrokeBuffer page = pages.get(pageIndex);
        // The reach each side is half the pen width scaled to stroke units.
        if (erasing && page != null
                && page.erase(lastX, lastY, x, y, DisplayUtils.getStrokeUnits().scaleWidth(getPenSettings().width) / 2)) {
            history.onContentChanged();
        }
        lastX = x;
        lastY = y;
        // Eraser moves only advance the last point; pen moves extend the stroke.
        if (drawing) {
            pages.get(pageIndex).addPoint(x, y, pressure);
        }
    }

    /** Records the finished stroke; a new stroke drops what was undone before it. */
    public final void endStroke() {
        erasing = false;
        if (!drawing) {
            return;
        }
        drawing = false;
        StrokeBuffer strokes = pages.get(pageIndex);
        InkTrace trace = strokes.endStroke();
        // The last index in the buffer is taken as the stroke just finished.
        InkHistory.DirtyRegion region = new InkHistory.DirtyRegion(this, trace.bounds(), strokes.size() - 1);
        ArrayList<InkHistory.DirtyRegion> regions = history.inkByPage.get(pageIndex);
        if (regions == null) {
            regions = new ArrayList<>();
            history.inkByPage.put(pageIndex, regions);
        }
        regions.add(region);
        // Drops undone entries: with three entries and the cursor at 1, two go, the push makes
        // two, and the cursor at 2 leaves nothing to redo.
        history.undoStack.setSize(history.undoCursor);
        history.undoStack.push(new InkHistory.UndoEntry(pageIndex, region));
        history.undoCursor = history.undoStack.size();
        history.onContentChanged();
    }

    /** The stroke in progress is dropped. */
    public final void onInterrupt() {
        erasing = false;
        // An interrupted stroke never reaches the history.
        if (drawing) {
            drawing = false;
            pages.get(pageIndex).dropStroke();
        }
    }

    public final void clearStrokes() {
        // The history's regions and undo entries are kept.
        pages.clear();
        drawing = false;
        erasing = false;
    }

    public final boolean canUndo() {
        return history.undoCursor > 0;
    }

    public final boolean canRedo() {
        return history.undoCursor < history.undoStack.size();
    }
}
