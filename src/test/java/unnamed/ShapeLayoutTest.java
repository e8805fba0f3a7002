/*
 * Checks how ViewNode2 lays shape geometry out as PathData and bounds. The cases are custom
 * geometry built from handle indices, path specs, a guide and an adjust value; a curved outline;
 * preset shapes picked by display flags, with rotation; and a line whose arrowhead widens its
 * bounds. It also covers ShapeGeometry helpers for curve bounds, rotated rectangles and hit tests
 * on turned elements. segments writes a path as each segment's type followed by its rounded
 * points, so a whole layout compares as one string.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeLayoutTest {
    private static final int GUIDE_0 = Integer.MIN_VALUE;
    private static final int ADJUST_0 = -2147483521;

    /**
     * Each segment is written as its type, then its points rounded, then ';'.
     */
    private static String segments(PathData path) {
        StringBuilder text = new StringBuilder();
        for (PathSegment2 segment : path.segments) {
            text.append(segment.segmentType);
            if (segment.points != null) {
                for (float point : segment.points) {
                    text.append(' ').append(Math.round(point));
                }
            }
            text.append(';');
        }
        return text.toString();
    }

    /** A box whose right edge is a guide: adjust 0 in 1/100000 of the view box width. */
    private static ViewNode2 customBox(int adjust) {
        ShapeNode2 geometry = new ShapeNode2();
        // Four x, y pairs: (0, 0), (GUIDE_0, 0), (GUIDE_0, 21600) and (0, 21600). With adjust
        // 50000 the guide is 50000 * 21600 / 100000 = 10800, half of 21600, and at width 200 that
        // becomes x 100.
        geometry.setHandleIndices(new int[] {0, 0, GUIDE_0, 0, GUIDE_0, 21600, 0, 21600});
        geometry.setPaths(new PathSpec[] {new PathSpec((short) 64, 0), new PathSpec((short) 0, 2), new PathSpec((short) 96, 8)});
        ValueList guide = new ValueList();
        guide.name = 1;
        guide.values = new int[] {ADJUST_0, 21600, 100000};
        geometry.setGuides(new ValueList[] {guide});
        AdjustSet adjusts = new AdjustSet();
        adjusts.putAdjust(0, adjust);
        geometry.setAdjust(adjusts);
        ViewNode2 view = new ViewNode2(null);
        view.setClip(geometry);
        return view;
    }

    @Test
    public void customGeometryIsBuiltFromItsGuidesAndScaledToTheShape() {
        // Adjust 50000 puts the right edge at half the width.
        PathData[] paths = customBox(50000).layoutAt(200, 100);
        assertEquals(1, paths.length);
        // The output reads as a move to (0, 0), three lines and a close of type 5.
        assertEquals("0 0 0;1 100 0;1 100 100;1 0 100;5;", segments(paths[0]));
        assertEquals(1, paths[0].index);
        assertTrue(paths[0].usesEffects);
        assertEquals(5, paths[0].shapeType);
        // The path bounds are 100 wide, and 100 / 50 = 2.
        assertEquals(2f, ShapeGeometry.computePathBounds(paths[0]).width() / 50f, 0f);
    }

    @Test
    public void aCurvedOutlineIsBoundedByItsCurve() {
        ShapeNode2 geometry = new ShapeNode2();
        // The curve runs from bottom-left (0, 21600) via control (10800, -43200) to bottom-right
        // (21600, 21600). At t = 0.5, y = 0.25 * 21600 + 0.5 * -43200 + 0.25 * 21600 = -10800,
        // which is -50 in a 100-high box.
        geometry.setHandleIndices(new int[] {0, 21600, 10800, -43200, 21600, 21600});
        geometry.setPaths(new PathSpec[] {new PathSpec((short) 64, 0), new PathSpec((short) 169, 2)});
        ViewNode2 arch = new ViewNode2(null);
        arch.setClip(geometry);
        FloatRect bounds = arch.layoutFit(new FloatRect(0, 0, 100, 100));
        // The curve from the bottom corners peaks halfway to its control point, 50 above the box.
        assertEquals(-50f, bounds.top, 0.5f);
        assertEquals(100f, bounds.bottom, 0f);
    }

    @Test
    public void presetShapesAreOutlinedAndTheirBoundsTurnWithThem() {
        ViewNode2 ellipse = new ViewNode2(null);
        ellipse.setDisplayFlags(3);
        // Flags 3 give an ellipse. It starts at the right middle (40, 10) of the 40 by 20 box, and
        // type 2 sweeps radii 20 and 10 through 360 degrees.
        assertEquals("0 40 10;2 20 10 0 360;5;", segments(ellipse.layoutAt(40, 20)[0]));

        RotatableNode rotation = new RotatableNode();
        rotation.setRotation(90);
        ellipse.setRotatable(rotation);
        FloatRect bounds = ellipse.layoutFit(new FloatRect(10, 10, 50, 30));
        // Turned 90 degrees about its centre (30, 20), the 40 by 20 box becomes 20 by 40: x 20 to
        // 40, y 0 to 40.
        assertEquals("TypoRect(20.0, 0.0, 40.0, 40.0)", bounds.toString());

        ViewNode2 rounded = new ViewNode2(null);
        rounded.setDisplayFlags(2);
        ShapeNode2 geometry = new ShapeNode2();
        AdjustSet adjusts = new AdjustSet();
        adjusts.putAdjust(0, 10800);
        geometry.setAdjust(adjusts);
        rounded.setClip(geometry);
        // The radius is half the shorter side, so the top edge runs from 10 to 30.
        assertEquals("0 10 0;1 30 0;", segments(rounded.layoutAt(40, 20)[0]).substring(0, 14));
    }

    @Test
    public void arrowheadsOfAnOpenLineWidenItsBounds() {
        ViewNode2 line = new ViewNode2(null);
        line.setDisplayFlags(20);
        FloatRect plain = line.layoutFit(new FloatRect(0, 0, 100, 0));
        // Flags 20 give an open line, whose bounds with no line format equal the given rectangle.
        assertEquals("TypoRect(0.0, 0.0, 100.0, 0.0)", plain.toString());

        LineFormat format = new LineFormat(0, 2f);
        format.setEndArrow(new LineEnd(1, 2, 2));
        line.setTransform(format);
        FloatRect withArrow = line.layoutFit(new FloatRect(0, 0, 100, 0));
        // A large head on a 3-wide line: 7.2 either side of the line, ending at its tip.
        assertEquals(-7.2f, withArrow.top, 0.01f);
        assertEquals(7.2f, withArrow.bottom, 0.01f);
        assertEquals(100f, withArrow.right, 0f);
    }

    @Test
    public void curveBoundsFollowTheCurveAndPointsHitTurnedShapes() {
        PathData path = new PathData();
        path.addSegment(new PathSegment2(0, 0, 0));
        // Type 3 from (0, 0) with control (50, 100) to (100, 0) peaks at t = 0.5 with y = 0.5 *
        // 100 = 50, so the bottom is 50 rather than the control's 100.
        path.addSegment(new PathSegment2(3, 50, 100, 100, 0));
        FloatRect bounds = ShapeGeometry.computePathBounds(path);
        assertEquals(0f, bounds.left, 0f);
        assertEquals(100f, bounds.right, 0f);
        assertEquals(50f, bounds.bottom, 0.5f);
        // The path has no close segment.
        assertFalse(ShapeGeometry.hasClosePath(path));

        RectF turned = GeometryUtils.getRotatedBounds(new RectF(0, 0, 10, 4), 90);
        // A 10 by 4 rectangle turned 90 degrees about (5, 2) becomes 4 by 10: x 3 to 7, y -3 to 7.
        assertArrayEquals(new float[] {3, -3, 7, 7}, new float[] {turned.left, turned.top, turned.right, turned.bottom}, 0.001f);

        Element element = new Element(null);
        element.getProperties().setRotation(90);
        FloatRect box = new FloatRect(0, 0, 40, 10);
        // Turned 90 degrees about (20, 5), the 40 by 10 box covers x 15 to 25 and y -15 to 25. So
        // (20, -10) hits, while (2, 5), inside the unturned box, misses.
        assertTrue(new ShapeGeometry().hitTest(element, box, new FloatPoint(20, -10)));
        assertFalse(new ShapeGeometry().hitTest(element, box, new FloatPoint(2, 5)));
    }
}
