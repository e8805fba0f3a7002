/*
 * Checks the thumbnail strip of a slide show. A ThumbSlideView laid out at 400 by 60 is tied to a
 * ThumbnailController through its document and its listener set. Touches reach the view as down,
 * move and up sequences, and the controller reports taps to the PlayHost's jumpTo. After
 * onDestroy, taps no longer reach the host and the listener set is empty. A second test draws the
 * strip and checks that the first thumbnail shows its slide's red shape.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailControllerTest {
    private static void tap(ThumbSlideView view, float x, float y) {
        // A tap is a drag that doesn't move, with down, move and up all at x.
        drag(view, x, x, y);
    }

    /**
     * The move comes 20 ms and the up 50 ms after the down, all at one y, so a large change in x
     * scrolls the strip.
     */
    private static void drag(ThumbSlideView view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void tappingAThumbnailJumpsToItsSlideUntilTheControllerIsDestroyed() {
        final ArrayList<Integer> jumps = new ArrayList<Integer>();
        ThumbSlideView strip = new ThumbSlideView(RuntimeEnvironment.getApplication());
        strip.layout(0, 0, 400, 60);
        ThumbnailController controller = new ThumbnailController(new PlayHost() {
            @Override
            public void jumpTo(int pageIndex) {
                jumps.add(pageIndex);
            }
        }, strip, new SlideShow(10), new PresenterInfo());
        // As the play controller sets the strip up.
        strip.setDocument(controller.slideData);
        strip.getListenerSet().add(controller.thumbClickListener);

        // With 64 px boxes and 8 px gaps, slide 0 spans 8..72 and slide 1 spans 80..144, so x 100
        // hits slide 1.
        tap(strip, 100, 30);
        // The jump itself goes only to the host; the strip shows slide 1 as current once
        // setActiveSlide is called.
        controller.setActiveSlide(1);
        assertEquals("[1]", jumps.toString());
        assertEquals(1, strip.getCurrentSlide());

        // Boxes of 64 px with 8 px gaps (the strip's margins): a drag of 300 px brings slide 5 under x = 100.
        drag(strip, 350, 50, 30);
        // After the 300 px drag, slide 5 spans 8 + 5 × 72 − 300 = 68 to 132, so x 100 selects it
        // and x 136 falls in the gap before slide 6.
        tap(strip, 100, 30);
        tap(strip, 136, 30); // in the gap after slide 5
        assertEquals("[1, 5]", jumps.toString());
        // onDestroy takes the click listener off the strip, so the later tap adds no jump.
        controller.onDestroy();
        tap(strip, 100, 30);
        assertEquals("[1, 5]", jumps.toString());
        assertTrue(strip.getListenerSet().listeners.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailsShowTheirSlides() {
        SlideShow show = new SlideShow(2);
        NodeAttributes shape = new NodeAttributes(3);
        shape.geometry = new Geometry(0, 0, 720, 540);
        ShapeStyle style = new ShapeStyle();
        style.fill = new Fill();
        style.fill.fillType = 1;
        style.fill.color = Color.RED;
        // The red fill style is stored in the shape's raw properties under key 850, and the shape
        // is placed on slide 0.
        shape.getRawProperties().setObject(850, style);
        show.getSlide(0).getContainer().children.add(shape);
        ThumbSlideView strip = new ThumbSlideView(RuntimeEnvironment.getApplication());
        strip.layout(0, 0, 400, 60);
        // The host does nothing here; only drawing is checked.
        ThumbnailController controller = new ThumbnailController(pageIndex -> { }, strip, show, new PresenterInfo());
        strip.setDocument(controller.slideData);

        Bitmap bitmap = Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        // x 40 lies in the first thumbnail (8..72), which shows slide 0's red shape. x 112 lies in
        // the second (80..144), whose slide has no shapes and draws white.
        assertEquals(Color.RED, bitmap.getPixel(40, 30));
        assertEquals(Color.WHITE, bitmap.getPixel(112, 30));
    }
}
