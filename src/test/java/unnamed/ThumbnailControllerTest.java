package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailControllerTest {
    private static void tap(ThumbSlideView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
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
        }, strip, new SlideShow(3), new PresenterInfo());
        // As the play controller sets the strip up.
        strip.setDocument(controller.slideData);
        strip.getListenerSet().add(controller.thumbClickListener);

        tap(strip, 100, 30);
        controller.setActiveSlide(1);
        assertEquals("[1]", jumps.toString());
        assertEquals(1, strip.getCurrentSlide());

        tap(strip, 390, 30); // past the last slide's box
        controller.onDestroy();
        tap(strip, 20, 30);
        assertEquals("[1]", jumps.toString());
        assertTrue(strip.getListenerSet().listeners.isEmpty());
    }
}
