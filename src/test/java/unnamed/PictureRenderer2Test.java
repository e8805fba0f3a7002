/*
 * Renders a chart shape through PictureRenderer2 onto a 100 by 100 bitmap and samples pixels
 * inside and outside its 80 by 60 box. A second render checks that the object stored under
 * attribute 897 by the first render is reused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureRenderer2Test {
    private static final String CHART = "<c:chartSpace><c:chart><c:plotArea><c:barChart><c:ser>"
            + "<c:tx><c:v>Sales</c:v></c:tx><c:cat><c:pt idx=\"0\"><c:v>Q1</c:v></c:pt></c:cat>"
            + "</c:ser></c:barChart></c:plotArea></c:chart></c:chartSpace>";

    @Test
    public void drawsTheChartScaledToItsShapeAndOpensItOnce() {
        ViewNode2 props = new ViewNode2(null);
        RotatableNode geometry = new RotatableNode();
        // 40 by 30 points; at 160 dpi a point is 160 / 72 pixels, so the chart is drawn 88 pixels
        // wide and scaled by 80 * 0.45 / 40 = 0.9 into the 80-pixel box.
        geometry.getBounds().set(0, 0, 40, 30);
        props.setRotatable(geometry);
        // The chart's name and its XML are set under the two attribute keys the renderer reads.
        props.setAttribute(892, "chart1");
        props.setAttribute(893, CHART);
        ShapeRenderer6 renderer = new PictureRenderer2();

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RenderContext2 ctx = new RenderContext2();
        ShapeRenderer3 canvas = new ShapeRenderer3(null);
        // A canvas scale of 1 keeps bitmap pixels equal to node coordinates.
        canvas.attachCanvas(new Canvas(bitmap), 1f);
        ctx.setRenderer(canvas);
        ShapeRenderer6Test.Node node = new ShapeRenderer6Test.Node(new FloatRect(0, 0, 80, 60), props);
        renderer.render(ctx, node);
        // (76, 56) lies inside the 80 by 60 box and is painted white, while (84, 64) lies outside
        // and stays transparent.
        assertEquals(Color.WHITE, bitmap.getPixel(76, 56));
        assertEquals(0, bitmap.getPixel(84, 64));

        Object chart = props.getAttributeValue(897);
        renderer.render(ctx, node);
        // The same instance after the second render shows the chart was not parsed again.
        assertSame(chart, props.getAttributeValue(897));
    }
}
