package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/** Strokes of ink in the order they were drawn; new ones take the pen settings given last. */
public final class StrokeBuffer {
    private final List<InkTrace> traces = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private boolean writingMode;
    private boolean highlighter;
    private int strokeColor;
    private float strokeWidth;
    private int currentIndex = -1;

    public final void clear() {
        traces.clear();
        currentIndex = -1;
    }

    public final void setWritingMode(boolean writingMode) {
        this.writingMode = writingMode;
    }

    public final void setHighlighter(boolean highlighter) {
        this.highlighter = highlighter;
    }

    public final void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    /** The width in points; strokes keep it in pixels. */
    public final void setStrokeWidth(float width) {
        this.strokeWidth = DisplayUtils.getStrokeUnits().scaleWidth(width);
    }

    public final void startStroke(float x, float y, float pressure) {
        InkTrace trace = new InkTrace(strokeColor, strokeWidth, highlighter, writingMode);
        trace.add(x, y, pressure);
        traces.add(trace);
        currentIndex = traces.size() - 1;
    }

    public final void addPoint(float x, float y, float pressure) {
        if (currentIndex >= 0) {
            traces.get(currentIndex).add(x, y, pressure);
        }
    }

    /** Ends the stroke in progress and gives it, or null when none was. */
    public final InkTrace endStroke() {
        InkTrace trace = currentIndex >= 0 ? traces.get(currentIndex) : null;
        currentIndex = -1;
        return trace;
    }

    /** Drops the stroke in progress. */
    final void dropStroke() {
        if (currentIndex >= 0) {
            traces.remove(currentIndex);
            currentIndex = -1;
        }
    }

    /** The stroke in progress, or -1. */
    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final InkTrace getTrace(int index) {
        return index >= 0 && index < traces.size() ? traces.get(index) : null;
    }

    final int size() {
        return traces.size();
    }

    /** Takes away the finished strokes that the eraser's move crosses; true when it took any. */
    final boolean erase(float x0, float y0, float x1, float y1, float reach) {
        boolean erased = false;
        for (int i = traces.size() - 1; i >= 0; i--) {
            if (i != currentIndex && traces.get(i).crosses(x0, y0, x1, y1, reach)) {
                traces.remove(i);
                if (i < currentIndex) {
                    currentIndex--;
                }
                erased = true;
            }
        }
        return erased;
    }

    public final void draw(Canvas canvas) {
        for (InkTrace trace : traces) {
            trace.render(canvas, paint, path, 0.4f, false, 1.0f, 1.0f);
        }
    }
}
