/*
 * Runs layers and shapes through pooled renderers taken with RenderContextPool.obtain and returned
 * with recycle, then checks the pixels of one shared 100 by 100 bitmap. The cases are a shape
 * layer, a revision balloon's delete cross with and without focus, a fill picture that the
 * document loads later, and the placeholder of a layer drawn without a paint. context() builds a
 * fresh render context for each draw, with one overlay canvas bound to the bitmap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderLoopTest {
    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    private RenderContext context() {
        RenderContext context = new RenderContext();
        context.canvas = new OverlayCanvas();
        context.canvas.draw(canvas);
        // canvas and overlay are the same object, so drawing through either reaches the bitmap.
        context.overlay = context.canvas;
        context.paintHolder = new PaintHolder();
        return context;
    }

    @Test
    public void aShapeLayersElementIsDrawnThroughThePooledRenderer() {
        RenderContext context = context();
        // The shape test gives the holder a paint; the placeholder test leaves it without one.
        context.paintHolder.paint = new Paint();
        Element box = new Element(new Document());
        box.type = 1;
        box.fillPaint = new SolidFill(Color.RED);
        // The element's document context gets a holder on the same canvas.
        box.getDocument().getContent().getContext().setCanvasHolder(new CanvasHolder2(canvas));
        LayerRef layer = new LayerRef();
        layer.setOwner(new LayoutBox() {
            @Override
            public int getType() {
                return 5;
            }
        });
        layer.set(10, 10, 50, 50);
        layer.element = box;
        layer.shape = true;

        RenderContextPool pool = RenderContextPool.obtain();
        pool.drawNode(context, layer, new FloatRect(0, 0, 100, 100), 1f);
        pool.recycle();

        // The element is drawn in the layer's own units: 0..40 on both axes.
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        // 60,60 lies outside the 10..50 layer and stays empty.
        assertEquals(0, bitmap.getPixel(60, 60));
    }

    /** The pixel inside the delete cross's disc of a revision balloon at 10,10-90,60, off its white diagonals. */
    private int balloonCrossPixel(boolean focused) {
        // Clears the shared bitmap, so each of the two calls measures only its own drawing.
        bitmap.eraseColor(0);
        RenderContext context = context();
        context.drawState.focusEnabled = true;
        LayerRef balloon = new LayerRef();
        balloon.set(10, 10, 90, 60);
        balloon.setKind(LayerRef.REVISION_KIND);
        balloon.balloon = new BalloonData("Deleted: word");
        // Focus and handle visibility are shared settings, so they are cleared after drawing.
        ShapeSettings.getInstance().focused = focused ? balloon : null;
        ShapeSettings.getInstance().handlesVisible = true;

        RenderContextPool pool = RenderContextPool.obtain();
        // No clip is given, and balloon mode draws the layer as a revision balloon.
        pool.drawNode(context, balloon, null, ItemRenderer.RenderMode.balloon, 1f);
        pool.recycle();
        ShapeSettings.getInstance().focused = null;
        ShapeSettings.getInstance().handlesVisible = false;
        // Focus doubles the outline to 2, so the disc of 15 centres at 90 - 7.5 - 1 by 60 - 7.5 - 1.
        return bitmap.getPixel(76, 51);
    }

    @Test
    public void aFocusedRevisionBalloonShowsItsDeleteCross() {
        int plain = balloonCrossPixel(false);
        int focused = balloonCrossPixel(true);
        // The cross shows in both cases, and focus turns it clearly red.
        assertNotEquals(0, plain);
        assertNotEquals(plain, focused);
        assertTrue(Color.red(focused) > Color.green(focused) + 60);
    }

    @Test
    public void aFillPictureIsLoadedFromTheDocumentAndDrawnWhenItComesIn() throws Exception {
        File file = File.createTempFile("picture", ".png");
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Document document = new Document();
        Element element = new Element(document);
        element.fillPaint = new BitmapFill();
        // The document takes the file path and returns 0 for this first picture.
        assertEquals(0, document.findPicture(file.getPath(), true));
        RenderContext context = context();
        // Native layers are on, and the document serves as both the resource lookup and the
        // picture source.
        context.drawState.nativeLayers = true;
        context.resourceLookup = document;
        context.pictureSource = document;

        RenderContextPool pool = RenderContextPool.obtain();
        pool.drawShape(context, element, new FloatRect(10, 10, 60, 60), 0, 1f);
        pool.recycle();
        // The first draw leaves 30,30 empty, because the picture has not come in yet.
        assertEquals(0, bitmap.getPixel(30, 30));

        // Polls up to 200 times at 25 ms, about 5 s, running main-looper tasks so the incoming
        // picture can be drawn.
        for (int i = 0; i < 200 && bitmap.getPixel(30, 30) == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The 100 px picture is fitted into the 50 px clip.
        assertEquals(Color.BLUE, bitmap.getPixel(30, 30));
        assertEquals(Color.BLUE, bitmap.getPixel(59, 59));
        // 61,61 lies outside the 10..60 clip.
        assertEquals(0, bitmap.getPixel(61, 61));
        assertEquals(1f, element.getBitmapFill().getOpacity(), 0f);
    }

    @Test
    public void aLayerDrawnWithoutAPaintShowsItsPlaceholderAtItsZoom() {
        LayerRef layer = new LayerRef();
        layer.setOwner(new LayoutBox() {
            @Override
            public int getType() {
                return 5;
            }
        });
        layer.set(0, 0, 40, 30);
        // Zoom 2 scales 40 by 30 to 80 by 60, so 75,55 is inside and 85,65 outside.
        layer.setZoom(2f);

        RenderContextPool pool = RenderContextPool.obtain();
        // A fresh context whose holder has no paint makes the layer draw its placeholder.
        pool.drawNode(context(), layer, new FloatRect(0, 0, 100, 100), 1f);
        pool.recycle();

        // 40 by 30 at zoom 2, in opaque grey.
        assertEquals(0xFFAAAAAA, bitmap.getPixel(75, 55));
        assertEquals(0, bitmap.getPixel(85, 65));
    }
}
