/*
 * Builds GroupNode2 trees of shapes whose ShapeExtension, set under attribute 951, holds an EMU
 * transform and a solid fill. Each tree is drawn with ShapeDrawer2 at bounds (10, 10, 90, 90) onto
 * a 100 by 100 bitmap, and pixels are read back. One test draws a rectangle and a custom triangle
 * path. The other draws a box carrying a text body under attribute 952.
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
 * A tree of parsed shapes drawn at its bounds: each child's geometry, fill, line and text body.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeDrawer2Test {
    /** EMU that make px screen pixels. */
    private static int emu(float px) {
        // Divides by the pixel size of one EMU and rounds, so a shape sized in pixels gets whole
        // EMU.
        return Math.round(px / DisplayUtils.getInstance().toPxX(1f));
    }

    /**
     * Left and top are relative to the drawer's bounds and converted to EMU.
     */
    private static ViewNode2 shape(float left, float top, float width, float height, int fillRgb) {
        ShapeExtension shape = new ShapeExtension();
        shape.transform = new ShapeTransform();
        shape.transform.offset = new Point2(emu(left), emu(top));
        shape.transform.extent.width = emu(width);
        shape.transform.extent.height = emu(height);
        SolidFillProperties fill = new SolidFillProperties();
        fill.color = FillConverterTest.rgb(fillRgb);
        shape.fill = fill;
        ViewNode2 node = new ViewNode2(null);
        node.setAttribute(951, shape);
        return node;
    }

    private static Bitmap draw(GroupNode2 root) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The renderer and the context are given the same canvas.
        ShapeRenderer3 renderer = new ShapeRenderer3(null);
        renderer.attachCanvas(canvas, 1f);
        RenderContext2 context = new RenderContext2();
        context.setRenderer(renderer);
        context.setCanvas(canvas);
        // The bounds shift every child by 10 in x and y.
        new ShapeDrawer2(root, context, new DocumentOptions(), new ThemeContext(), new BoundsRect(10, 10, 90, 90)).draw();
        return bitmap;
    }

    @Test
    public void drawsPresetAndCustomShapesWithTheirFillsAtTheBounds() {
        GroupNode2 root = new GroupNode2(null);
        ViewNode2 rect = shape(0, 0, 40, 20, 0xFF0000);
        ((ShapeExtension) rect.getAttributeValue(951)).connector = new ConnectorInfo();
        ((ShapeExtension) rect.getAttributeValue(951)).connector.kind = 1;
        root.addChild(rect);
        // a custom triangle over the upper left half of its box: move, line, line, close
        ViewNode2 triangle = shape(0, 40, 40, 40, 0x0000FF);
        PathSegment path = new PathSegment();
        // Path points run from 0 to 100 on both axes and are scaled onto the 40 by 40 box.
        path.width = 100;
        path.height = 100;
        PathSegment.MoveToSegment move = new PathSegment.MoveToSegment();
        move.point = new PathSegment.PathPoint(0, 0);
        PathSegment.LineToSegment right = new PathSegment.LineToSegment();
        right.point = new PathSegment.PathPoint(100, 0);
        PathSegment.LineToSegment down = new PathSegment.LineToSegment();
        down.point = new PathSegment.PathPoint(0, 100);
        path.segments.add(move);
        path.segments.add(right);
        path.segments.add(down);
        path.segments.add(new PathSegment.CloseSegment());
        ((ShapeExtension) triangle.getAttributeValue(951)).path = new PathInfo();
        ((ShapeExtension) triangle.getAttributeValue(951)).path.segments.add(path);
        root.addChild(triangle);

        Bitmap bitmap = draw(root);
        // The rectangle lies at the drawer's bounds' top left (10, 10), 40 by 20.
        assertEquals(Color.RED, bitmap.getPixel(30, 20));
        // (30, 35) lies below the 20-high rectangle, whose box ends at y 30.
        assertEquals(0, bitmap.getPixel(30, 35));
        assertEquals("rect", rect.getLabel());
        // The triangle's box is (10, 50) to (50, 90).
        assertEquals(Color.BLUE, bitmap.getPixel(15, 55));
        // (15, 55) is near the triangle's top-left corner, while (45, 85) lies past its diagonal
        // from (50, 50) to (10, 90).
        assertEquals(0, bitmap.getPixel(45, 85));
    }

    @Test
    public void drawsATextBodyInItsShape() {
        GroupNode2 root = new GroupNode2(null);
        // A white 80 by 40 box at the drawer's top left, (10, 10) to (90, 50).
        ViewNode2 box = shape(0, 0, 80, 40, 0xFFFFFF);
        ((ShapeExtension) box.getAttributeValue(951)).connector = new ConnectorInfo();
        ((ShapeExtension) box.getAttributeValue(951)).connector.kind = 1;
        RunProperties big = new RunProperties();
        // A large run size makes four wide letters darken many pixels.
        big.size = 2800;
        ParagraphSource.Child run = new ParagraphSource.Child();
        run.text = "MMMM";
        run.direct = new ParagraphSource.Holder();
        run.direct.properties = big;
        ParagraphSource paragraph = new ParagraphSource();
        paragraph.properties = new ParagraphProperties();
        paragraph.children.add(run);
        DocumentSection body = new DocumentSection();
        body.sectionProperties = new SectionProperties();
        body.paragraphs.add(paragraph);
        // Attribute 952 carries the text body.
        box.setAttribute(952, body);
        root.addChild(box);

        Bitmap bitmap = draw(root);
        int dark = 0;
        // Counts opaque pixels with red below 100 inside the box. The white fill has red 255, so
        // only the text counts.
        for (int x = 10; x < 90; x++) {
            for (int y = 10; y < 50; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) == 255 && Color.red(pixel) < 100) dark++;
            }
        }
        assertTrue("text drawn in the white box: " + dark, dark > 20);
        // A corner pixel away from the text stays white, showing the fill covers the whole box.
        assertEquals(Color.WHITE, bitmap.getPixel(88, 48));
    }
}
