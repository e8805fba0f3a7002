/*
 * Checks that the transition preview, given a two-slide show, plays the second slide's transition
 * over the first. It also checks that the end is reported to the listener once, and that nothing
 * is drawn after the preview stops. Each slide is one full-page shape with a solid fill, so a
 * sampled pixel shows which slide covers that part of the view. Robolectric's main looper is
 * advanced by set amounts to move the animation clock.
 */
package cn.norvavio.show.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AnimationContext;
import unnamed.Fill;
import unnamed.Geometry;
import unnamed.NodeAttributes;
import unnamed.PageSnapshot;
import unnamed.ShapePropsPool;
import unnamed.ShapeStyle;
import unnamed.Size;
import unnamed.SlideBuilder;
import unnamed.SlideShow;

/** The transition preview plays a slide's transition from the slide before and tells its end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTransViewTest {
    /** A 720 x 540 point slide covered by one shape of the colour. */
    private static PageSnapshot slide(int colour, AnimationContext transition) {
        // Builds a 720 x 540 page holding one node whose geometry spans the whole page and whose
        // style is a solid fill of the colour, so every drawn pixel of the page has that colour.
        PageSnapshot page = new PageSnapshot();
        page.size = new Size(720, 540);
        NodeAttributes box = new NodeAttributes(3);
        box.geometry = new Geometry(0, 0, 720, 540);
        ShapeStyle style = new ShapeStyle();
        style.fill = new Fill();
        style.fill.fillType = 1;
        style.fill.color = colour;
        // The same style object is set in the node's raw properties and registered with
        // ShapePropsPool, and the node keeps the pool id in propsId.
        box.getRawProperties().setObject(850, style);
        box.propsId = ShapePropsPool.register(style);
        box.page = page;
        page.getContainer().children.add(box);
        page.transition = transition;
        return page;
    }

    /**
     * Draws the whole view into a fresh 400 x 300 bitmap and reads the middle row at fraction x of
     * the width; for example, 0.1 reads column 40 and 0.9 reads column 360.
     */
    private static int pixel(PreviewTransView view, float x) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (x * 400), 150);
    }

    @Test
    public void aSlidesTransitionPlaysFromTheSlideBeforeAndItsEndIsTold() {
        // The first slide gets a default AnimationContext, while the second gets this one: empty
        // cleared, effect type 10 and a duration of 1000 ms.
        AnimationContext wipe = new AnimationContext();
        wipe.empty = false;
        wipe.effectType = 10;
        wipe.duration = 1000;
        SlideShow show = new SlideShow(new PageSnapshot[]{slide(Color.RED, new AnimationContext()),
                slide(Color.BLUE, wipe)}, 720, 540);
        PreviewTransView view = new PreviewTransView(RuntimeEnvironment.getApplication());
        // Layout and draw area both match the 400 x 300 bitmap that pixel() draws into, so the
        // sampled columns fall on the slide.
        view.layout(0, 0, 400, 300);
        view.setDrawArea(new RectF(0, 0, 400, 300));
        // A one-element array, so the listener lambda can count ends.
        int[] ends = {0};
        view.setTransPreviewListener(() -> ends[0]++);
        // No show has been given yet, so there is no page to go to and goToPage reports false.
        assertFalse("nothing to preview before it starts", view.goToPage(1));

        view.startPreview(show, new SlideBuilder(show));
        assertTrue(view.goToPage(1));
        // Halfway through the second, the new slide has wiped in over the left half of the old.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(560));
        assertEquals(Color.BLUE, pixel(view, 0.1f));
        assertEquals(Color.RED, pixel(view, 0.9f));
        assertEquals(0, ends[0]);
        // At 1160 ms in total, the 1000 ms transition is over: the listener has fired exactly once
        // and the blue slide covers the whole width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, ends[0]);
        assertEquals(Color.BLUE, pixel(view, 0.9f));

        // After stopPreview, drawing leaves the new bitmap's transparent pixels, whose value is 0.
        view.stopPreview();
        assertEquals(0, pixel(view, 0.5f));
    }
}
