/*
 * Robolectric tests of glyph outlines and of picture colour filters. GlyphOutline turns the
 * commands in GlyphData into PathData, scaled from the data's bounds to the size set on the
 * outline, and resolves command words that refer to registers or to the bounds. ColorFilterFactory
 * folds a picture's settings into one ColorMatrix3, which is checked by applying its rows to
 * sample colours. ShapeGeometry2 builds preset paths and rotated or transformed bounds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.ColorMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shape outlines built from encoded commands, and the colour matrices of picture effects. */
@RunWith(RobolectricTestRunner.class)
public class ShapeOutlineTest {
    /**
     * Returns the coordinate array of segment i.
     */
    private static float[] points(PathData path, int i) {
        return path.getSegment(i).points;
    }

    @Test
    public void outlineBecomesScaledPathsWithRegistersAndBoundsValues() {
        ProgramState registers = new ProgramState();
        registers.setValue(3, 40);
        // Words built from Integer.MIN_VALUE plus an offset stand for register 3 and for half the
        // short side of the bounds, as the expected points show.
        int register3 = Integer.MIN_VALUE + 130;
        int halfShortSide = Integer.MIN_VALUE + 137 + 29;
        GlyphData data = new GlyphData(new int[]{0, 0, 100, 0, register3, halfShortSide},
                null, null, registers, new FloatRect(0, 0, 100, 100));
        GlyphOutline outline = new GlyphOutline(data, 1);
        // The data bounds are 100 by 100, so x is scaled by 50/100 and y by 200/100. x 100 becomes
        // 50, register 3's value of 40 becomes 20, and half the short side, 50, becomes 100.
        outline.setSize(50, 200);

        PathData[] paths = outline.createPaths();
        assertEquals(1, paths.length);
        PathData path = paths[0];
        assertEquals(5, path.shapeType);
        assertTrue(path.usesEffects);
        // There are four segments: a start, two points, and a final segment of type 5.
        assertEquals(4, path.segments.size());
        assertEquals(0, path.getSegment(0).segmentType);
        assertArrayEquals(new float[]{50, 0}, points(path, 1), 0f);
        assertArrayEquals(new float[]{20, 100}, points(path, 2), 0f);
        assertEquals(5, path.getSegment(3).segmentType);
    }

    @Test
    public void missingOutlineDataGivesNoPaths() {
        // Null data is accepted; the outline then reports no commands but keeps its type.
        GlyphOutline outline = new GlyphOutline(null, 1);
        assertNull(outline.getCommands());
        assertEquals(1, outline.getType());
    }

    /** A picture's colour settings as the shape renderer hands them in. */
    private static final class Picture implements ImageAware {
        /**
         * These fields feed the ImageAware getters: brightness is returned by getAlpha and
         * contrast by getRedBlue, which is how the factory receives them.
         */
        float brightness;
        float contrast;
        boolean gray;
        float saturation;

        @Override public float getAlpha() { return brightness; }
        @Override public float getRedBlue() { return contrast; }
        @Override public boolean isRetro() { return false; }
        @Override public boolean isGray() { return gray; }
        @Override public boolean isColorReplaceEnabled() { return false; }
        @Override public int getOriginColor() { return 0; }
        @Override public int getFinalColor() { return 0; }
        @Override public float getSaturation() { return saturation; }
    }

    /**
     * Applies the first three rows of a 4 by 5 colour matrix to an opaque colour. Each channel is
     * a weighted sum of r, g and b plus the offset column, rounded and clamped to 0..255; the
     * alpha column and the alpha row are ignored.
     */
    private static int apply(ColorMatrix3 m, int color) {
        float[] a = m.array;
        float r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        int[] out = new int[3];
        for (int row = 0; row < 3; row++) {
            float v = a[row * 5] * r + a[row * 5 + 1] * g + a[row * 5 + 2] * b + a[row * 5 + 4];
            out[row] = Math.max(0, Math.min(255, Math.round(v)));
        }
        return Color.rgb(out[0], out[1], out[2]);
    }

    @Test
    public void pictureEffectsComposeIntoOneMatrix() {
        // No picture gives no filter, and default settings give an identity matrix, so 10, 20, 30
        // maps to itself.
        assertNull(ColorFilterFactory.buildColorFilter(null));
        Picture picture = new Picture();
        assertEquals(Color.rgb(10, 20, 30), apply(ColorFilterFactory.buildColorFilter(picture), Color.rgb(10, 20, 30)));

        picture.brightness = 0.2f;
        // Brightness 0.2 adds 0.2 × 255 = 51 to each channel, so 10, 20, 30 becomes 61, 71, 81.
        assertEquals(Color.rgb(61, 71, 81), apply(ColorFilterFactory.buildColorFilter(picture), Color.rgb(10, 20, 30)));

        picture.gray = true;
        // With grey on, a pure red input comes out with equal channels.
        int gray = apply(ColorFilterFactory.buildColorFilter(picture), Color.rgb(200, 0, 0));
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));

        ColorMatrix android = new ColorMatrix();
        android.setSaturation(0.5f);
        ColorMatrix3 ours = new ColorMatrix3();
        ours.setSaturation(0.5f);
        // ColorMatrix3.setSaturation must match Android's ColorMatrix entry for entry, within
        // 0.001.
        assertArrayEquals(android.getArray(), ours.array, 0.001f);
    }

    @Test
    public void presetOutlinesBecomePathsAndTurnWithTheShape() {
        ViewNode2 ellipse = new ViewNode2(null);
        ellipse.setDisplayFlags(3);
        android.graphics.RectF box = new android.graphics.RectF();
        // Display flags 3 select an outline whose bounds fill the 40 by 20 box exactly.
        ShapeGeometry2.buildPath(ellipse, 40, 20).computeBounds(box, true);
        assertEquals(new android.graphics.RectF(0, 0, 40, 20), box);

        FloatRect bounds = new FloatRect(0, 0, 40, 20);
        // A turn of 0 returns the same instance, not a copy.
        assertTrue(bounds == ShapeGeometry2.rotatedBounds(ellipse, bounds, 0));
        // A quarter turn about the centre (20, 10) swaps width and height to 20 by 40 and leaves
        // the centre where it was.
        FloatRect turned = ShapeGeometry2.rotatedBounds(ellipse, bounds, 90);
        assertEquals(20f, turned.width(), 0.01f);
        assertEquals(40f, turned.height(), 0.01f);
        assertEquals(20f, turned.centerX(), 0.01f);
        FloatRect moved = ShapeGeometry2.rotatedBounds(ellipse, new FloatRect(100, 50, 140, 70), 90);
        // The centre (120, 60) stays put; a half width of 10 and a half height of 20 give 110..130
        // by 40..80.
        assertEquals(new FloatRect(110, 40, 130, 80).toString(), moved.toString());

        FloatRect scaled = new FloatRect();
        // The matrix is row-major with a scale of 2. The expected result keeps the top-left corner
        // at 10, 10 and doubles the size to 200 by 100.
        ShapeGeometry2.transformBounds(new float[]{2, 0, 0, 0, 2, 0, 0, 0, 1}, new FloatRect(10, 10, 110, 60), scaled);
        assertEquals(new FloatRect(10, 10, 210, 110).toString(), scaled.toString());
    }
}
