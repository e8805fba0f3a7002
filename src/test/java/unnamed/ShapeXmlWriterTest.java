/*
 * Checks the DrawingML shape-properties XML that ShapeXmlWriter.writeShapeProperties produces for
 * a DrawingShape. The write helper renders one shape into a string, and each test sets a few shape
 * fields, then matches fragments of the output. Angles in the output are in 60000ths of a degree
 * and lengths in EMUs, as DrawingML defines them.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeXmlWriterTest {
    /**
     * Renders only the shape's spPr element, with a fresh RelationshipLookup each time, so no
     * state carries over between tests.
     */
    private static String write(DrawingShape shape) {
        StringWriter out = new StringWriter();
        DrawingXmlWriter xml = new DrawingXmlWriter(out);
        ShapeXmlWriter.writeShapeProperties(xml, shape, new RelationshipLookup());
        // Flushes before reading the StringWriter so that everything written has reached it.
        xml.flush();
        return out.toString();
    }

    @Test
    public void writesAnEllipseWithItsFillOutlineAndShadow() {
        DrawingShape shape = new DrawingShape();
        shape.shapeType = DrawingShape.ELLIPSE;
        shape.rotation = 30;
        shape.flipHorizontal = true;
        shape.bounds = new FloatRect(100, 200, 500, 300);
        shape.fill = new SolidFill(0xFF336699);
        shape.lineStyle = new LineStyle(0.75f, 1f);
        shape.lineStyle.setSecondaryFilter(new ArrowHead(1, 2, 0));
        shape.shadow = new EffectStyle();
        shape.shadow.offsetX = 3f;
        shape.shadow.offsetY = 4f;
        String xml = write(shape);
        // rot is 30 degrees × 60000 = 1800000. The extent is the bounds' width 500 − 100 = 400 and
        // height 300 − 200 = 100. The line width is 0.75 pt × 12700 EMU per point = 9525. srgbClr
        // keeps only the RGB part of 0xFF336699 and drops the alpha byte.
        assertTrue(xml, xml.startsWith("<xdr:spPr><a:xfrm rot=\"1800000\" flipH=\"1\"><a:off x=\"100\" y=\"200\" />"
                + "<a:ext cx=\"400\" cy=\"100\" /></a:xfrm><a:prstGeom prst=\"ellipse\"><a:avLst /></a:prstGeom>"
                + "<a:solidFill><a:srgbClr val=\"336699\" /></a:solidFill><a:ln w=\"9525\" cap=\"flat\" cmpd=\"sng\">"));
        assertTrue(xml, xml.contains("<a:prstDash val=\"solid\" /><a:miter /><a:tailEnd type=\"triangle\" w=\"lg\" len=\"sm\" /></a:ln>"));
        // The shadow offset (3, 4) is 5 pt long, so dist is 5 × 12700 = 63500. Its direction,
        // atan2(4, 3) ≈ 53.13 degrees, becomes about 3187806 in 60000ths of a degree.
        assertTrue(xml, xml.contains("<a:effectLst><a:outerShdw dist=\"63500\" dir=\"3187806\""));
        assertTrue(xml, xml.endsWith("</a:effectLst></xdr:spPr>"));
    }

    @Test
    public void turnsAQuarterTurnedChildAboutItsCentreAndMirrorsACentredGradient() {
        DrawingShape shape = new DrawingShape();
        shape.anchor = new ChildShapeBounds(0, 0, 400, 100);
        shape.rotation = 90;
        GradientFill gradient = new GradientFill(new GradientStop(0xFFFF0000, 0f), new GradientStop(0xFF0000FF, 1f));
        gradient.focus = 50;
        gradient.angle = 30;
        shape.fill = gradient;
        String xml = write(shape);
        // A 400 × 100 child anchor turned 90 degrees about its centre (200, 50) is written as a
        // 100 × 400 box at 200 − 50 = 150 and 50 − 200 = −150.
        assertTrue(xml, xml.contains("<a:off x=\"150\" y=\"-150\" /><a:ext cx=\"100\" cy=\"400\" />"));
        // Stops 0 and 10 become 0 and 5, mirrored to 10 and 5: red at both ends, blue in the middle.
        assertTrue(xml, xml.contains("<a:gsLst><a:gs pos=\"0\"><a:srgbClr val=\"ff0000\" /></a:gs>"
                + "<a:gs pos=\"50000\"><a:srgbClr val=\"0000ff\" /></a:gs><a:gs pos=\"100000\"><a:srgbClr val=\"ff0000\" /></a:gs></a:gsLst>"
                + "<a:lin ang=\"3600000\" /></a:gradFill>"));
    }

    @Test
    public void writesACustomOutlineAsConnectionGuidesAndAPath() {
        DrawingShape shape = new DrawingShape();
        shape.shapeType = 100;
        shape.customGeometry = new GlyphData(new int[] { 0, 0, 500, 0, 500, 250 },
                new PathPoint[] { new PathPoint((short) 64, (short) 0), new PathPoint((short) 0, (short) 2),
                        new PathPoint((short) 0, (short) 4), new PathPoint((short) 96, (short) 6), new PathPoint((short) 128, (short) 6) },
                null, null, new FloatRect(0, 0, 1000, 500));
        String xml = write(shape);
        // Guides scale each point into the shape's size: x 500 of a path box 1000 wide becomes 500
        // × w / 1000, and y 0 of a box 500 high becomes 0 × h / 500.
        assertTrue(xml, xml.contains("<a:gd name=\"T2\" fmla=\"*/ 500 w 1000\" /><a:gd name=\"T3\" fmla=\"*/ 0 h 500\" />"));
        assertTrue(xml, xml.contains("<a:cxn ang=\"0\"><a:pos x=\"T4\" y=\"T5\" /></a:cxn></a:cxnLst>"));
        // The path keeps the box's own 1000 × 500 units. The first of the three points is a
        // moveTo, the other two are lnTo, and the path is then closed. noFill follows because the
        // shape has no fill.
        assertTrue(xml, xml.contains("<a:pathLst><a:path w=\"1000\" h=\"500\"><a:moveTo><a:pt x=\"0\" y=\"0\" /></a:moveTo>"
                + "<a:lnTo><a:pt x=\"500\" y=\"0\" /></a:lnTo><a:lnTo><a:pt x=\"500\" y=\"250\" /></a:lnTo><a:close /></a:path></a:pathLst></a:custGeom><a:noFill />"));
    }
}
