/*
 * Robolectric tests that draw PathData with ShapeRenderer3 into a bitmap and then sample pixels.
 * setStyle supplies the fill, setEffects supplies the line format, and drawPathComputed paints the
 * path on the canvas attached before.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Shapes drawn as path data: the fill set as style, then the outline of the line format.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeRenderer3Test {
    /**
     * Builds a closed 80 by 40 rectangle from (10, 10) to (90, 50); the shape type passed in
     * decides how the fill is shaded.
     */
    private static PathData rect(int shapeType) {
        PathData path = new PathData();
        path.shapeType = shapeType;
        path.usesEffects = true;
        path.addSegment(new PathSegment2(0, 10, 10));
        path.addSegment(new PathSegment2(1, 90, 10));
        path.addSegment(new PathSegment2(1, 90, 50));
        path.addSegment(new PathSegment2(1, 10, 50));
        path.addSegment(new PathSegment2(5));
        return path;
    }

    /**
     * A two-stop gradient fill of the given type: the start stop keeps the default offset and the
     * end stop sits at 1.
     */
    private static GroupElement gradient(int type, int from, int to) {
        GroupElement fill = new GroupElement();
        fill.setType(type);
        ItemList2 stops = new ItemList2();
        ColorLayer start = new ColorLayer();
        start.setColor(from);
        ColorLayer end = new ColorLayer();
        end.setColor(to);
        end.setOffset(1f);
        stops.add(start);
        stops.add(end);
        fill.setGradient(stops);
        return fill;
    }

    @Test
    public void gradientFillThenOutline() {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        ShapeRenderer3 renderer = new ShapeRenderer3(null);
        renderer.attachCanvas(new Canvas(bitmap), 1f);
        renderer.setStyle(gradient(4, Color.RED, Color.BLUE));
        renderer.setEffects(new LineFormat(0x00FF00, 4f));
        renderer.drawPathComputed(rect(5), 0f);
        // red on the left, blue on the right, the outline green and nothing outside it
        int left = bitmap.getPixel(14, 30);
        int right = bitmap.getPixel(86, 30);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 80);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 80);
        // The 4 pixel outline is centred on the top edge at y 10. The bottom edge at 50 reaches
        // only to 52, so y 56 is untouched.
        assertEquals(Color.GREEN, bitmap.getPixel(50, 10));
        assertEquals(0, bitmap.getPixel(50, 56));
    }

    @Test
    public void partsOfAShapeAreShadedByTheirType() {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        ShapeRenderer3 renderer = new ShapeRenderer3(null);
        renderer.attachCanvas(new Canvas(bitmap), 1f);
        renderer.setStyle(gradient(11, 0xFF808080, 0xFF808080));
        // type 0 darkens by 51 (a face turned away), type 2 lightens by 40.8
        renderer.drawPathComputed(rect(0), 0f);
        // Grey 128 darkened by 51 gives 77.
        assertEquals(77, Color.red(bitmap.getPixel(50, 30)));
        renderer.drawPathComputed(rect(2), 0f);
        // 128 plus 40.8 is 168.8; the tolerance of 1 allows either 168 or 169.
        assertEquals(168, Color.red(bitmap.getPixel(50, 30)), 1);
    }
}
