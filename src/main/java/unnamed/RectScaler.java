/*
 * Converts rectangles between integer pixel rects and float rects under a zoom factor, with each
 * edge converted separately through Units. rectToFloat converts from pixels and divides by zoom;
 * the other methods convert to pixels per axis and multiply by zoom.
 */
package unnamed;

import android.graphics.Rect;

public final class RectScaler {

    public static void rectToFloat(final Rect rect, final FloatRect rw, final float zoom) {
        // For example, if fromPixels gives 200 and zoom is 2, the stored edge is 100.
        rw.left = Units.fromPixels(rect.left) / zoom;
        rw.top = Units.fromPixels(rect.top) / zoom;
        rw.right = Units.fromPixels(rect.right) / zoom;
        rw.bottom = Units.fromPixels(rect.bottom) / zoom;
    }

    public static void floatToRect(final FloatRect rw,
                                          final Rect rect, final float zoom) {
        // The int cast truncates toward zero, so 10.7 becomes 10.
        rect.left = (int)(Units.toPixelsX(rw.left) * zoom);
        rect.top = (int)(Units.toPixelsY(rw.top) * zoom);
        rect.right = (int)(Units.toPixelsX(rw.right) * zoom);
        rect.bottom = (int)(Units.toPixelsY(rw.bottom) * zoom);
    }

    public static void scaleFloatRect(final FloatRect window, final FloatRect dst,
                                             final float zoom) {
        dst.left = Units.toPixelsX(window.left) * zoom;
        dst.top = Units.toPixelsY(window.top) * zoom;
        dst.right = Units.toPixelsX(window.right) * zoom;
        dst.bottom = Units.toPixelsY(window.bottom) * zoom;
    }

    public static void scaleInPlace(final FloatRect window, final float zoom) {
        // Each edge is overwritten in place, so the window's earlier units are lost.
        window.left = Units.toPixelsX(window.left) * zoom;
        window.top = Units.toPixelsY(window.top) * zoom;
        window.right = Units.toPixelsX(window.right) * zoom;
        window.bottom = Units.toPixelsY(window.bottom) * zoom;
    }

}
