package unnamed;

import android.graphics.RectF;

/**
 * What a paragraph list asks while it is laid out: whether a line of the given height is taken,
 * whether laying out is done, and a place to keep its state between passes.
 */
public interface LayoutCallback {
    Object getState();

    void measure(RectF bounds);

    boolean accept(float height, boolean glyphOverlap);

    void reset();

    boolean isDone();
}
