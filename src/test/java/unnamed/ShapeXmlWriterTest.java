package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeXmlWriterTest {
    private static String write(DrawingShape shape) {
        StringWriter out = new StringWriter();
        DrawingXmlWriter xml = new DrawingXmlWriter(out);
        ShapeXmlWriter.writeShapeProperties(xml, shape, new RelationshipLookup());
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
        assertTrue(xml, xml.startsWith("<xdr:spPr><a:xfrm rot=\"1800000\" flipH=\"1\"><a:off x=\"100\" y=\"200\" />"
                + "<a:ext cx=\"400\" cy=\"100\" /></a:xfrm><a:prstGeom prst=\"ellipse\"><a:avLst /></a:prstGeom>"
                + "<a:solidFill><a:srgbClr val=\"336699\" /></a:solidFill><a:ln w=\"9525\" cap=\"flat\" cmpd=\"sng\">"));
        assertTrue(xml, xml.contains("<a:prstDash val=\"solid\" /><a:miter /><a:tailEnd type=\"triangle\" w=\"lg\" len=\"sm\" /></a:ln>"));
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
        assertTrue(xml, xml.contains("<a:off x=\"150\" y=\"-150\" /><a:ext cx=\"100\" cy=\"400\" />"));
        // Stops 0 and 10 become 0 and 5, mirrored to 10 and 5: red at both ends, blue in the middle.
        assertTrue(xml, xml.contains("<a:gsLst><a:gs pos=\"0\"><a:srgbClr val=\"ff0000\" /></a:gs>"
                + "<a:gs pos=\"50000\"><a:srgbClr val=\"0000ff\" /></a:gs><a:gs pos=\"100000\"><a:srgbClr val=\"ff0000\" /></a:gs></a:gsLst>"
                + "<a:lin ang=\"3600000\" /></a:gradFill>"));
    }
}
