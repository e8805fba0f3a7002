/*
 * Draws a PageSnapshot onto an Android Canvas through a SlidePainter, in a fixed order: page area
 * at an offset, then footer, header and page content. Each factory fixes the drawFlags and
 * clipFlags values passed to the painter. Two factories return subclasses, and createWithPaint
 * also sets a painter mode. After each draw, the elapsed time and a frame count are added to the
 * static DrawStats fields.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * Draws a page snapshot onto a canvas using a {@link Painter}, with draw and clip
 * flags chosen by the factory methods.
 */
public class ElementRenderer2 implements Drawer {
    /**
     * Passed to paintPageAt and paintPage; it is set only by the factories or by subclasses.
     */
    protected short drawFlags = 0;
    /**
     * Passed to the footer and header painting calls.
     */
    protected short clipFlags = 0;
    protected SlidePainter painter = new SlidePainter();

    /**
     * Package-private, so instances come from the factory methods or from subclasses in this
     * package.
     */
    ElementRenderer2() {}

    public static ElementRenderer2 createPlain() {
        ElementRenderer2 drawer = new ElementRenderer2();
        drawer.drawFlags = 130;
        drawer.clipFlags = 129;
        return drawer;
    }

    public static ElementRenderer2 createBordered() {
        ElementRenderer2 drawer = new ElementRenderer2();
        drawer.drawFlags = 1154;
        drawer.clipFlags = 129;
        return drawer;
    }

    public static ElementRenderer2 createFilled() {
        ElementRenderer2 drawer = new ElementRenderer2();
        drawer.drawFlags = 4;
        drawer.clipFlags = 129;
        return drawer;
    }

    public static ElementRenderer2 createSpecial() {
        ElementRenderer2 drawer = new SpecialElementRenderer();
        drawer.drawFlags = 180;
        drawer.clipFlags = 129;
        return drawer;
    }

    public static ElementRenderer2 createWithPaint() {
        ElementRenderer2 drawer = new PaintElementRenderer();
        drawer.drawFlags = 450;
        drawer.clipFlags = 385;
        drawer.painter.setMode(4099);
        return drawer;
    }

    public static ElementRenderer2 createOutlined() {
        ElementRenderer2 drawer = new ElementRenderer2();
        drawer.drawFlags = 642;
        drawer.clipFlags = 129;
        return drawer;
    }

    @Override
    public final void draw(Canvas canvas, Page page) {
        // A null page is ignored; a non-null page must be a PageSnapshot or the cast throws.
        if (page != null) {
            drawPage(canvas, (PageSnapshot) page);
        }
    }

    public void drawPage(Canvas canvas, PageSnapshot snapshot) {
        if (snapshot != null) {
            // The static offsets are reset to zero before each page is drawn.
            DrawStats.offsetX = 0.0f;
            DrawStats.offsetY = 0.0f;

            final long start = System.nanoTime();
            final float pageWidth = DisplayUtils.getInstance().scaleX(snapshot.getSize().getWidth());
            final float pageHeight = DisplayUtils.getInstance().scaleY(snapshot.getSize().getHeight());
            // prepare runs before the offset and every paint call, so each of them sees the
            // prepared snapshot.
            painter.prepare(snapshot);
            SlidePainter.offset(canvas, pageWidth, pageHeight);
            painter.paintPageAt(snapshot, canvas, pageWidth, pageHeight, drawFlags);

            SlideLayout header = snapshot.getHeader();
            // The footer is painted only when the layout has one and the snapshot also reports a
            // header.
            if (header != null && header.hasFooter() && snapshot.hasHeader()) {
                Footer footer = header.getFooter();
                painter.paintFooter(canvas, footer, clipFlags);
            }
            if (snapshot.hasHeader()) {
                painter.paintHeader(canvas, header, clipFlags);
            }

            painter.paintPage(canvas, snapshot, drawFlags);

            // accumulate draw statistics in whole milliseconds
            final int elapsedMs = (int) ((System.nanoTime() - start) / 1E06F);
            // Nanoseconds are divided by 1E06 and truncated by the int cast, so 12.7 ms adds 12 to
            // totalTime.
            DrawStats.frameCount += 1.0f;
            DrawStats.totalTime = elapsedMs + DrawStats.totalTime;
            if (DrawStats.listener != null) {
                DrawStats.Listener listener = DrawStats.listener;
            }
        }
    }
}
