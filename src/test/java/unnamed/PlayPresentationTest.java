/*
 * Opens small generated slide show files the way the file list does, plays them in a presentation
 * window, and drives the played slide with taps, swipes, multi-finger touches and the play
 * toolbar's buttons. showFile writes a zip of three slides, with notes only on the second.
 * openFromFileList hands that zip to FileOpener, builds the activity the opener asked for, waits
 * through PresentationLoad, and lays the draw area out at exactly 800 by 600. That fixed size is
 * what lets the touch coordinates in the tests land on known parts of the slide. tap, swipe and
 * fingers turn coordinates into MotionEvents and dispatch them straight to the player view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.control.drawarea.DrawAreaViewPlayBase;
import cn.norvavio.show.player.PlayerView;
import cn.norvavio.show.player.ScaleViewTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayPresentationTest {
    /** A slide show file of three slides; the second has notes. */
    static File showFile(Activity home, String name) throws Exception {
        // The zip is written inside try-with-resources, so it is closed, and its central directory
        // finished, before the file is returned and opened.
        File file = new File(home.getFilesDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 1; i <= 3; i++) {
                // Writes three slide entries, slide1 to slide3, each holding only an empty slide
                // element.
                put(zip, "ppt/slides/slide" + i + ".xml", "<p:sld/>");
            }
            // Only slide 2 gets a relationship to notesSlide1, so slides 1 and 3 have no notes and
            // show the empty-notes text.
            put(zip, "ppt/slides/_rels/slide2.xml.rels",
                    "<Relationships><Relationship Target=\"../notesSlides/notesSlide1.xml\"/></Relationships>");
            // The notes hold a text run and a slide-number field; the tests expect only the run's
            // text to appear in the note view.
            put(zip, "ppt/notesSlides/notesSlide1.xml", "<p:notes><a:p><a:r><a:t>Thank the team</a:t></a:r></a:p>"
                    + "<a:p><a:fld type=\"slidenum\"><a:t>2</a:t></a:fld></a:p></p:notes>");
        }
        return file;
    }

    /**
     * Adds text as a single UTF-8 entry and closes it before the caller adds the next one.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /**
     * Writes a fresh show file into the files directory, reached through an activity that is only
     * built and never set up, and then opens it. It is public so other test classes can use it.
     */
    public static Presentation openFromFileList(String name) throws Exception {
        return openFromFileList(showFile(Robolectric.buildActivity(Activity.class).get(), name));
    }

    static Presentation openFromFileList(File show) throws Exception {
        // The open runs with the write-storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // openFileWithTitle only records an activity start on the home activity. The intent is
        // taken from the shadow, and its class is built and set up by hand, because Robolectric
        // does not launch started activities on its own.
        assertTrue(FileOpener.openFileWithTitle(home, show.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The started activity is cast to Presentation. PresentationLoad.shown returns it only
        // once loading has stopped and either the slide-ready flag or the error flag is set.
        Presentation window = PresentationLoad.shown((Presentation) Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get());
        DrawAreaViewPlayBase area = window.getPlayController().drawArea;
        // Views get no size by themselves under Robolectric. Measuring and laying out exactly at
        // 800 by 600 fixes the map the taps rely on: for example, x 700 falls on the right side,
        // 100 on the left and 400 in the middle.
        area.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        area.layout(0, 0, 800, 600);
        return window;
    }

    /**
     * A tap is a down and an up at the same point, 40 ms apart, both sent straight to the view.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void aSlideShowFilePlaysFromTheFileListTapsTurnItsPagesAndBackEndsItWithTheWindow() throws Exception {
        Presentation window = openFromFileList("talk.ppsx");
        BasePlayController play = window.getPlayController();
        DrawAreaViewPlayBase area = play.drawArea;
        PlayerView player = area.playerView;
        assertEquals(View.VISIBLE, area.getVisibility());
        assertTrue(play.isFullScreen());
        assertEquals(0, player.getCurrentPage());
        assertEquals(window.getString(R.string.ppt_note_empty), area.noteView.getText().toString());

        // The right side of the slide turns to the next one, whose notes show; the left side turns back.
        tap(player, 700, 300);
        assertEquals(1, player.getCurrentPage());
        assertEquals("Thank the team", area.noteView.getText().toString());
        // Two left taps are needed: the first goes back to page 0, and the second, already on the
        // first page, only shows the first-page hint.
        tap(player, 100, 300);
        tap(player, 100, 300);
        assertEquals(0, player.getCurrentPage());
        assertEquals(window.getString(R.string.phone_scroll_to_first_page), area.getHint());

        // The middle shows the bars; back brings full screen again, then ends the play and the window.
        tap(player, 400, 300);
        assertFalse(play.isFullScreen());
        assertEquals(View.VISIBLE, area.toolbarRoot.getVisibility());
        // The first back only returns from the bar mode to full screen; the second ends the play.
        // Idling the main looper lets queued work run before the controller, the area and the
        // window are checked.
        window.onBackPressed();
        assertTrue(play.isFullScreen());
        window.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window.getPlayController());
        assertEquals(View.GONE, area.getVisibility());
        assertTrue(window.isFinishing());
    }

    @Test
    public void withTheInkOnThePageButtonsTurnThePages() throws Exception {
        Presentation window = openFromFileList("review.ppsx");
        DrawAreaViewPlayBase area = window.getPlayController().drawArea;
        // With ink off the page buttons stay hidden; turning ink on is what makes them usable.
        assertEquals(View.GONE, area.nextButton.getVisibility());

        area.findViewById(R.id.ppt_play_btn_ink).performClick();
        assertEquals(View.VISIBLE, area.inkBar.getVisibility());
        assertEquals(View.VISIBLE, area.findViewById(R.id.ppt_play_ink_view).getVisibility());
        // Three next clicks from page 0 go one past the last page, 2. The third click only shows
        // the last-page hint, and one prev click then lands on 1.
        area.nextButton.performClick();
        area.nextButton.performClick();
        area.nextButton.performClick();
        assertEquals(2, area.playerView.getCurrentPage());
        assertEquals(window.getString(R.string.phone_scroll_to_last_page), area.getHint());
        area.prevButton.performClick();
        assertEquals(1, area.playerView.getCurrentPage());

        // A second click on the ink button turns ink off and hides the next button again.
        area.findViewById(R.id.ppt_play_btn_ink).performClick();
        assertEquals(View.GONE, area.nextButton.getVisibility());

        // The laser pen takes the ink's place; the notes button slides the notes in; exit ends the window's play.
        area.findViewById(R.id.ppt_play_btn_laser).performClick();
        assertEquals(View.VISIBLE, area.findViewById(R.id.ppt_play_laser_view).getVisibility());
        assertEquals(View.GONE, area.findViewById(R.id.ppt_play_ink_view).getVisibility());
        area.findViewById(R.id.ppt_play_btn_note).performClick();
        assertEquals(View.VISIBLE, area.noteContainer.getVisibility());
        area.findViewById(R.id.ppt_play_btn_exit).performClick();
        assertNull(window.getPlayController());
        assertTrue(window.isFinishing());
    }

    /** A one-finger move across the player, level, from x0 to x1. */
    static void swipe(View view, float x0, float x1) {
        // A down, a move at the midpoint and an up, spread over 100 ms at a fixed height of 300,
        // so the player sees a real drag rather than a tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, 300, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 300, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x1, 300, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(move);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void aLevelSwipeOnThePlayedSlideTurnsThePage() throws Exception {
        PlayerView player = openFromFileList("swipe.ppsx").getPlayController().drawArea.playerView;
        // Right to left, from 600 to 200, turns forward to page 1; left to right turns back to 0.
        swipe(player, 600, 200);
        assertEquals(1, player.getCurrentPage());
        swipe(player, 200, 600);
        assertEquals(0, player.getCurrentPage());
    }

    @Test
    public void aSlideShowLeftOnItsSecondSlidePlaysFromThereWhenOpenedAgain() throws Exception {
        // The same file is opened twice so that the second open can find the page the first one
        // left. In full screen a single back ends the play and finishes the first window.
        File show = showFile(Robolectric.buildActivity(Activity.class).get(), "again.ppsx");
        Presentation window = openFromFileList(show);
        tap(window.getPlayController().drawArea.playerView, 700, 300);
        window.onBackPressed();
        assertTrue(window.isFinishing());
        assertEquals(1, openFromFileList(show).getPlayController().drawArea.playerView.getCurrentPage());
    }

    /** Fingers at the points xy (x, y of each), at time ms after down. */
    static void fingers(View view, long down, long time, int action, float... xy) {
        // ScaleViewTest.fingers builds the event, with down as its down time and down plus time as
        // its event time.
        view.dispatchTouchEvent(ScaleViewTest.fingers(down, down + time, action, xy));
    }

    @Test
    public void aQuickPinchKeepsThePlayAndATwoFingerTapEndsIt() throws Exception {
        Presentation window = openFromFileList("pinch.ppsx");
        DrawAreaViewPlayBase area = window.getPlayController().drawArea;
        PlayerView player = area.playerView;
        // Pointer index 1 shifted into the action's index bits marks the second finger for
        // POINTER_DOWN and POINTER_UP.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long now = SystemClock.uptimeMillis();
        // The first gesture spreads the second finger from x 400 to 500 between 20 and 120 ms, a
        // pinch, and the play must still be running after it.
        fingers(player, now, 0, MotionEvent.ACTION_DOWN, 300, 300);
        fingers(player, now, 20, MotionEvent.ACTION_POINTER_DOWN | second, 300, 300, 400, 300);
        fingers(player, now, 120, MotionEvent.ACTION_MOVE, 300, 300, 500, 300);
        fingers(player, now, 200, MotionEvent.ACTION_POINTER_UP | second, 300, 300, 500, 300);
        fingers(player, now, 220, MotionEvent.ACTION_UP, 300, 300);
        assertNotNull(window.getPlayController());
        assertEquals(View.VISIBLE, area.getVisibility());

        now = SystemClock.uptimeMillis();
        // The second gesture puts two fingers down and lifts them 80 ms later without any move;
        // this two-finger tap ends the play and hides the area.
        fingers(player, now, 0, MotionEvent.ACTION_DOWN, 300, 300);
        fingers(player, now, 20, MotionEvent.ACTION_POINTER_DOWN | second, 300, 300, 500, 300);
        fingers(player, now, 100, MotionEvent.ACTION_POINTER_UP | second, 300, 300, 500, 300);
        fingers(player, now, 120, MotionEvent.ACTION_UP, 300, 300);
        assertNull(window.getPlayController());
        assertEquals(View.GONE, area.getVisibility());
    }
}
