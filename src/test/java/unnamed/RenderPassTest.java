package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The writer's render pass: batched highlights, run placement and hit results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderPassTest {
    @Test
    public void batchFillsHighlightsTranslucentAndDrawsLinesOnce() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        OverlayCanvas overlay = new OverlayCanvas();
        overlay.draw(new Canvas(bitmap));
        DeferredDrawBatch batch = new DeferredDrawBatch(false);
        FloatRect rect = FloatRect.obtain();
        rect.set(0, 0, 40, 40);
        batch.pendingRects.add(rect);
        batch.pendingLines.add(new LineSpec(0, 90, 80, Color.RED));
        batch.drawPending(overlay, new FloatRect(0, 0, 100, 100));

        int highlight = bitmap.getPixel(20, 20);
        assertEquals(102, Color.alpha(highlight), 1);
        assertEquals(Color.rgb(0x08, 0x87, 0xf0), highlight | 0xff000000);
        assertEquals(0, bitmap.getPixel(60, 20));
        assertEquals(Color.RED, bitmap.getPixel(45, 80) | 0xff000000);
        assertTrue(batch.pendingRects.isEmpty() && batch.pendingLines.isEmpty());
    }

    @Test
    public void highlightBatchKeepsOverlapsFromStacking() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        OverlayCanvas overlay = new OverlayCanvas();
        overlay.draw(new Canvas(bitmap));
        DeferredDrawBatch batch = new DeferredDrawBatch(true);
        batch.pendingRects.add(new FloatRect(0, 0, 50, 50));
        batch.pendingRects.add(new FloatRect(20, 20, 70, 70));
        batch.drawPending(overlay, new FloatRect(0, 0, 100, 100));
        assertEquals(bitmap.getPixel(10, 10), bitmap.getPixel(30, 30));
    }

    @Test
    public void runsOnAnActiveModeTwoLayerArePlacedFromTheOffset() {
        OffsetLayoutPass pass = new OffsetLayoutPass();
        pass.setOffset(100);
        pass.lineEnd = 40;
        LayoutRun run = new LayoutRun();
        run.spacing.leading = 3;
        run.spacing.trailing = 5;
        run.layerRef = new LayerRef();
        run.layerRef.active = true;
        run.layerRef.mode = 2;
        run.layerRef.baseOffset = 10;
        pass.placeRun(run);
        assertEquals(93, run.x, 0);

        run.layerRef.mode = 1;
        pass.placeRun(run);
        assertEquals(45, run.x, 0);
    }

    @Test
    public void hitIsAppliedOnlyWithALayerAndAPosition() {
        HitResult2 result = new HitResult2();
        HitPosition position = new HitPosition();
        assertFalse(result.applyHit(position));

        result.target = new LayerRef();
        result.target.bounds.set(1, 2, 30, 40);
        result.lock = new ItemCursor();
        assertFalse(result.applyHit(null));
        assertTrue(result.applyHit(position));
        assertSame(result.target, position.layer);
        assertEquals(30, position.bounds.right, 0);

        result.hitIndex = 5;
        result.unlock();
        assertNull(result.target);
        assertEquals(Integer.MIN_VALUE, result.hitIndex);
    }

    @Test
    public void scaledLocateResultFollowsTheLiveZoom() {
        HandleInfo inner = (HandleInfo) Proxy.newProxyInstance(HandleInfo.class.getClassLoader(),
                new Class<?>[] {HandleInfo.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getWidth": return 10f;
                        case "getFirstRect": return new FloatRect(1, 2, 3, 4);
                        case "getFirstRectOrNull": return null;
                        case "copy": return proxy;
                        case "getIndex": return 7;
                        default: return null;
                    }
                });
        float[] zoom = {2f};
        ScaledLocateResult scaled = new ScaledLocateResult(() -> zoom[0], inner);
        assertEquals(2f * Units.toPixels(10f), scaled.getWidth(), 1e-3f);
        assertEquals(2f * Units.toPixels(3f), scaled.getFirstRect().right, 1e-3f);
        assertNull(scaled.getFirstRectOrNull());
        assertEquals(7, scaled.getIndex());

        HandleInfo copy = scaled.copy();
        zoom[0] = 3f;
        assertEquals(3f * Units.toPixels(10f), copy.getWidth(), 1e-3f);
    }
}
