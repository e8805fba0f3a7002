package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Paints the background of a writer view's layout: the desk over the area drawn, and each page
 * that reaches into it as paper with a thin edge. The page layouts (one column, flipped pages)
 * show the desk between pages; the reading view is one sheet of paper.
 */
public final class LayoutDrawer {
    private static final int EDGE_COLOR = 0xFFB0B0B0;
    private final Paint paint = new Paint();
    private final Rect page = new Rect();

    /** Paints what reaches into the viewport, with the pages moved by the view's offset. */
    public void draw(Canvas canvas, Layout layout, Rect viewport, int offsetX, int offsetY, int layoutMode) {
        if (layout == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LayoutModes.isPageLayout(layoutMode) ? layout.deskColor : layout.paperColor);
        canvas.drawRect(viewport, paint);
        for (Rect r : layout.pages) {
            page.set(r);
            page.offset(offsetX, offsetY);
            if (Rect.intersects(page, viewport)) {
                drawPage(canvas, layout);
            }
        }
    }

    /** Paints the whole canvas area that can be drawn on. */
    public void draw(Canvas canvas, Layout layout, int offsetX, int offsetY, int layoutMode) {
        draw(canvas, layout, canvas.getClipBounds(), offsetX, offsetY, layoutMode);
    }

    /** Paints the pages in the area, in the page layout. */
    public void draw(Canvas canvas, Layout layout, Rect area) {
        draw(canvas, layout, area, 0, 0, 0);
    }

    private void drawPage(Canvas canvas, Layout layout) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(layout.paperColor);
        canvas.drawRect(page, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(EDGE_COLOR);
        canvas.drawRect(page, paint);
    }
}
