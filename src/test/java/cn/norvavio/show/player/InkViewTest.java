/*
 * Robolectric tests with native graphics that draw strokes on an InkView and read pixels back to
 * see where ink is shown. The first test attaches the view to a ScaleViewTest player and a
 * LayerManager. It checks that strokes map through the player's zoom, that a second finger cancels
 * a stroke, and that ink follows slide steps and is wiped when play exits. The second test opens a
 * played deck from the file list, draws two highlighter strokes and erases the one the eraser
 * crosses.
 */
package cn.norvavio.show.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.control.drawarea.DrawAreaViewPlayBase;

import unnamed.InkView;
import unnamed.LayerManager;
import unnamed.PlayPresentationTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InkViewTest {
    /**
     * This field is one down time shared by every event the test sends.
     */
    private final long start = SystemClock.uptimeMillis();

    private void touch(InkView ink, int action, float x, float y) {
        // Each event carries the same down time and event time, so events differ only by action
        // and position. Each one is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(start, start + 10, action, x, y, 0);
        ink.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int inkAt(InkView ink, int x, int y) {
        // Renders the view into a fresh 400 by 300 bitmap and reads one pixel. An untouched pixel
        // stays fully transparent, so 0 means no ink there.
        Bitmap shown = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ink.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    @Test
    public void aPenStrokeStaysOnItsSlideUnderTheZoomUntilPlayEnds() {
        ScaleViewTest.Player player = new ScaleViewTest.Player();
        player.layout(0, 0, 400, 300);
        InkView ink = new InkView(RuntimeEnvironment.getApplication(), null);
        ink.layout(0, 0, 400, 300);
        LayerManager layers = new LayerManager();
        ink.attach(player, layers);
        ink.getPenSettings().setToolName("TIP_PEN");
        ink.getPenSettings().setColor(Color.RED);
        ink.getPenSettings().setWidth(6);

        // The slide is zoomed to twice its size about the middle: screen 100 is slide 150.
        player.setScale(2);
        // The drag from screen 100 to 300 at y 150 covers slide 150 to 250, so screen 200, the
        // middle, is red.
        touch(ink, MotionEvent.ACTION_DOWN, 100, 150);
        touch(ink, MotionEvent.ACTION_MOVE, 300, 150);
        touch(ink, MotionEvent.ACTION_UP, 300, 150);
        assertEquals(Color.RED, inkAt(ink, 200, 150));

        // Back at its own size the stroke runs from 150 to 250 of the slide.
        player.setScale(1);
        assertEquals(Color.RED, inkAt(ink, 160, 150));
        // At scale 1, screen 120 lies left of the stroke's start at slide 150, so no ink shows
        // there.
        assertEquals(0, inkAt(ink, 120, 150));

        // A second finger breaks a stroke off: none of it stays.
        touch(ink, MotionEvent.ACTION_DOWN, 100, 50);
        touch(ink, MotionEvent.ACTION_MOVE, 300, 50);
        // Pointer index 1 shifted into the action makes this a POINTER_DOWN for a second finger,
        // although the event itself carries one pointer.
        touch(ink, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 50);
        touch(ink, MotionEvent.ACTION_UP, 300, 50);
        assertEquals(0, inkAt(ink, 200, 50));

        // The next slide has no ink; coming back shows it again; the end of play wipes it.
        layers.playbackListeners.get(0).onPlayStep(1);
        assertEquals(0, inkAt(ink, 160, 150));
        layers.playbackListeners.get(0).onPlayStep(0);
        assertEquals(Color.RED, inkAt(ink, 160, 150));
        layers.exitPlay();
        assertEquals(0, inkAt(ink, 160, 150));
    }

    /**
     * Draws one stroke: a down, a move to the midpoint, a move to the end, then an up.
     */
    private void stroke(InkView ink, float x0, float y0, float x1, float y1) {
        touch(ink, MotionEvent.ACTION_DOWN, x0, y0);
        touch(ink, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(ink, MotionEvent.ACTION_MOVE, x1, y1);
        touch(ink, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void inAPlayedDeckTheEraserTakesAwayTheStrokesItCrosses() throws Exception {
        DrawAreaViewPlayBase area = PlayPresentationTest.openFromFileList("erase.ppsx").getPlayController().drawArea;
        area.findViewById(R.id.ppt_play_btn_ink).performClick();
        InkView ink = (InkView) area.findViewById(R.id.ppt_play_ink_view);
        // The highlighter is chosen before both strokes and the eraser after them.
        area.findViewById(R.id.ppt_play_ink_highlighter).performClick();
        stroke(ink, 100, 150, 300, 150);
        stroke(ink, 100, 250, 300, 250);
        area.findViewById(R.id.ppt_play_ink_eraser).performClick();
        touch(ink, MotionEvent.ACTION_DOWN, 200, 100);
        // The eraser runs down x 200 from y 100 to 200, crossing the stroke at y 150 but stopping
        // short of the one at y 250.
        touch(ink, MotionEvent.ACTION_MOVE, 200, 200);
        // y 120 lies on the eraser's path but on no stroke, so it reads empty both during the
        // erase and after the lift.
        assertEquals(0, inkAt(ink, 200, 120));
        touch(ink, MotionEvent.ACTION_UP, 200, 200);
        // After the lift the crossed stroke is gone along its length, as seen at x 150, while the
        // stroke at y 250 still shows ink.
        assertEquals(0, inkAt(ink, 150, 150));
        assertEquals(0, inkAt(ink, 200, 120));
        assertNotEquals(0, inkAt(ink, 150, 250));
    }
}
