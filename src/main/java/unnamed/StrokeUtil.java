package unnamed;

import android.graphics.Paint;

/**
 * Dash patterns, joins and caps of lines.
 */
public final class StrokeUtil {
    /** The dash and gap lengths of the line in line widths, or null for a solid line. */
    public static float[] buildDashArray(float[] dashes, LineStyle stroke) {
        if (dashes == null || dashes.length == 0 || stroke.getWidth() <= 0) {
            return null;
        }
        // Android needs an even count of lengths: an odd pattern is repeated once.
        float[] array = new float[dashes.length % 2 == 0 ? dashes.length : dashes.length * 2];
        for (int i = 0; i < array.length; i++) {
            array[i] = Math.max(dashes[i % dashes.length], 0.01f);
        }
        return array;
    }

    /** Turns lengths in line widths into pixels. */
    public static void scaleDashes(float[] dashes, float width) {
        for (int i = 0; i < dashes.length; i++) {
            dashes[i] *= width;
        }
    }

    public static Paint.Join toJoin(int join) {
        return join == 1 ? Paint.Join.ROUND : join == 2 ? Paint.Join.BEVEL : Paint.Join.MITER;
    }

    public static Paint.Cap toCap(int cap) {
        return cap == 1 ? Paint.Cap.ROUND : cap == 2 ? Paint.Cap.SQUARE : Paint.Cap.BUTT;
    }
}
