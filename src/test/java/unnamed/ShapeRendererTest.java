package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeRendererTest {
    /** A shape with a shadow, drawn by the render loop, goes offscreen to the shape renderer, which paints the shadow under it. */
    @Test
    public void aShapesShadowIsPaintedUnderItByTheRenderLoop() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Document document = new Document();
        RenderContext context = ElementRendererTest.context(document, canvas);
        LayerRef layer = ElementRendererTest.layer(RendererFactoryTest.shadowedBox(document), 20, 20, 60, 60);
        layer.shape = false;
        // The content box reaches 20 past the shape on the right and bottom, where its shadow falls.
        layer.getPaddingInsets().set(0, 0, 20, 20);

        RenderContextPool pool = RenderContextPool.obtain();
        pool.drawNode(context, layer, new FloatRect(0, 0, 100, 100), 1f);
        pool.recycle();

        // The element is drawn in the layer's own units, 0..40, and its shadow 10 further on.
        assertEquals(Color.RED, bitmap.getPixel(25, 25));
        assertEquals(Color.BLUE, bitmap.getPixel(45, 45));
        assertEquals(0, bitmap.getPixel(55, 55));
    }
}
