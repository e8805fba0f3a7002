package unnamed;

import android.content.res.Resources;

/**
 * Converts between screen pixels and document units (points, 1/72 inch) at the display's density,
 * before any zoom.
 */
public final class Units {
    /** Screen pixels per point: a density-1 screen has 160 pixels an inch. */
    static float pixelsPerUnit = Resources.getSystem().getDisplayMetrics().density * 160f / 72f;

    /** The display's density: screen pixels per density-independent pixel. */
    static float density = Resources.getSystem().getDisplayMetrics().density;

    public static float fromPixels(float pixels) {
        return pixels / pixelsPerUnit;
    }

    public static float toPixels(float units) {
        return units * pixelsPerUnit;
    }

    public static float unitsToPixels(float units) {
        return toPixels(units);
    }

    public static float pixelsToUnits(int pixels) {
        return fromPixels(pixels);
    }

    public static float pixelsToUnitsVertical(int pixels) {
        return fromPixels(pixels);
    }

    public static float toLayoutX(int pixels) {
        return fromPixels(pixels);
    }

    public static float toLayoutY(int pixels) {
        return fromPixels(pixels);
    }

    public static float toPixelsX(float units) {
        return units * pixelsPerUnit;
    }

    public static float toPixelsY(float units) {
        return units * pixelsPerUnit;
    }

    /** The document units of a screen x or y, before zoom. */
    public static float toUnitX(float pixels) {
        return fromPixels(pixels);
    }

    public static float toUnitY(float pixels) {
        return fromPixels(pixels);
    }

    public static float toDocumentX(float pixels) {
        return fromPixels(pixels);
    }

    public static float toDocumentY(float pixels) {
        return fromPixels(pixels);
    }

    /** The pixels a document unit takes at zoom. */
    public static float toUnit(float zoom) {
        return pixelsPerUnit * zoom;
    }

    /** The screen pixels of a size in document units, before zoom. */
    public static float toDisplaySize(int units) {
        return toPixels(units);
    }

    public static float toDisplayY(float units) {
        return toPixelsY(units);
    }
}
