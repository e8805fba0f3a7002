/*
 * Declares an overlay layer that takes clip, plain and selected rectangles, points and an offset,
 * draws onto a Canvas, and is released by dispose.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface RenderLayer2 {
    boolean draw(Canvas canvas);

    void setClipRects(RectF[] clipRects);

    void highlight(RectF rect);

    void setOffset(float offsetX, float offsetY);

    void addRect(RectF rect, boolean highlight);

    void setItems(FloatPoint[] items);

    void addSelectedRect(RectF rect, boolean highlight);

    void removeRect(RectF rect, boolean highlight);

    float getLeftMargin();

    float getStrokeWidth();

    void dispose();
}
