/*
 * Drives the writer activity end to end under Robolectric with native graphics. Each test writes a
 * text file to external storage, lets FileOpener start the writer for it, and then pokes the
 * editor with keys, touches and its input connection. Results are read back from the editor
 * context's selection, the component registry, the scroll position and pixels of the drawn view.
 * The open helper fixes the editor at 480 by 800, and the pixel, scroll and touch numbers in every
 * test assume that size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterEditorTest {
    /**
     * Writes text as UTF-8 under external storage and opens it the way a user would, through
     * FileOpener, then builds the Writer from the intent FileOpener started. READ_ONLY is put on
     * that intent before the activity is built, so it is present when the writer is created.
     */
    static Writer open(String name, String text, boolean readOnly) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // A plain activity serves only as the one asking FileOpener to start the writer; its
        // shadow hands back the started intent.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity().putExtra("READ_ONLY", readOnly);
        Writer writer = Robolectric.buildActivity(Writer.class, opened).setup().get();
        View editor = writer.getEditorContext().view;
        // Exact 480 by 800 specs; the page-key test's expected 640 scroll depends on this 800 px
        // height.
        editor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 480, 800);
        return writer;
    }

    /**
     * Renders the whole view into a fresh ARGB bitmap and samples one pixel, one column right of
     * the rect's left edge at its vertical middle. Callers pass either the caret rect or small
     * boxes built around a point.
     */
    private static int pixelAt(View view, Rect caret) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(caret.left + 1, caret.centerY());
    }

    @Test
    public void theCaretBlinksAtTheEndOfTheTextAndFollowsTyping() throws Exception {
        Writer writer = open("caret.txt", "Dear", false);
        // The cast to CursorBlink ties component id 1 to the blinking caret; the selection test
        // checks the same id with isActive.
        CursorBlink caret = (CursorBlink) writer.getEditorContext().controller.getComponents().findComponent(1);
        assertTrue(caret.isActivated());
        Rect at = new Rect(caret.getCaretRect());
        // Text begins 16 px in from the left, so a caret after "Dear" lies right of x = 16 and has
        // a nonzero height.
        assertTrue(at.left > 16 && at.height() > 0);

        View editor = writer.getEditorContext().view;
        // Typing moves the caret along the line, and it shows at once in the text's colour; in the
        // second half of each second it is gone.
        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        Rect moved = new Rect(caret.getCaretRect());
        // One typed letter moves the caret right of where it stood after "Dear".
        assertTrue(moved.left > at.left);
        assertEquals(0xFF000000, pixelAt(editor, moved));
        // Thread.sleep advances only real time; the main looper is not idled here.
        Thread.sleep(600);
        assertEquals(0xFFFFFFFF, pixelAt(editor, moved));
        // The added letter stays on the same line, so the caret's top edge is unchanged.
        assertEquals(at.top, caret.getCaretRect().top);
    }

    @Test
    public void aDocumentOpenedToReadShowsNoCaret() throws Exception {
        Writer writer = open("read.txt", "Dear", true);
        CursorBlink caret = (CursorBlink) writer.getEditorContext().controller.getComponents().findComponent(1);
        // With READ_ONLY true the caret component stays inactive, yet the view is still laid out
        // with a width.
        assertFalse(caret.isActivated());
        assertNotEquals(0, writer.getEditorContext().view.getWidth());
    }

    @Test
    public void thePageKeysScrollTheDocumentByMostOfTheEditorsHeight() throws Exception {
        StringBuilder text = new StringBuilder();
        // 200 short lines make the content far taller than the 800 px editor, so a page down has
        // room to scroll.
        for (int i = 0; i < 200; i++) {
            text.append("Line ").append(i).append('\n');
        }
        Writer writer = open("long.txt", text.toString(), true);
        View editor = writer.getEditorContext().view;
        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        // Idling the main looper for a second lets any posted scroll work run before scrollY is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 640 is 80% of the 800 px editor height. The page up below comes back to 0, the top.
        assertEquals(640, editor.getScrollY());
        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, editor.getScrollY());
    }

    @Test
    public void aFingerDraggingTheTextUpScrollsTheDocumentAsFar() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append("Line ").append(i).append('\n');
        }
        Writer writer = open("dragged.txt", text.toString(), true);
        // The touches go to the infoflow_vertical container in the writer's window, not straight
        // to the editor view, so the scroll has to come through that parent.
        View window = writer.findViewById(cn.norvavio.moffice.R.id.infoflow_vertical);
        touch(window, MotionEvent.ACTION_DOWN, 200, 300);
        // The finger goes down at y 300 and then moves up in 30 px steps from 270 to 0: a 300 px
        // upward drag, which is the scroll expected.
        for (int y = 270; y >= 0; y -= 30) {
            touch(window, MotionEvent.ACTION_MOVE, 200, y);
        }
        touch(window, MotionEvent.ACTION_UP, 200, 0);
        assertEquals(300, writer.getEditorContext().view.getScrollY());
    }

    private static void touch(View view, int action, float x, float y) {
        // A one-pointer event whose down time is 0 and whose event time is the current uptime. It
        // is recycled after dispatch because obtain draws it from a pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aLongPressSelectsAWordWhoseHandlesDragItsEndsAndTheBackKeyLeavesACaret() throws Exception {
        Writer writer = open("select.txt", "Hello brave world", false);
        EditorContext2 editor = writer.getEditorContext();
        ComponentRegistry parts = editor.controller.getComponents();
        // The 16 px TextPaint is assumed to size text like the editor, so measureText gives the x
        // of a character. y is the middle of the first line, which starts 16 px down.
        TextPaint paint = new TextPaint();
        paint.setTextSize(16);
        float y = 16 + paint.getTextSize() / 2;

        // Pressing inside "brave", right after "Hello br", and idling 600 ms before lifting makes
        // the touch a long press.
        touch(editor.view, MotionEvent.ACTION_DOWN, 16 + paint.measureText("Hello br"), y);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        touch(editor.view, MotionEvent.ACTION_UP, 16 + paint.measureText("Hello br"), y);
        // "brave" spans characters 6 up to 11 of "Hello brave world".
        assertEquals(6, editor.selection.getStart());
        assertEquals(11, editor.selection.getEnd());
        // Selecting turns component 6 on and the caret component 1 off; the back key below
        // reverses both.
        assertTrue(parts.isActive(6));
        assertFalse(parts.isActive(1));
        // The selected word is shown on the selection's colour over the white page; the rest of the line is not.
        int wordX = (int) (16 + paint.measureText("Hello br"));
        int beforeX = (int) (16 + paint.measureText("He"));
        Rect word = new Rect(wordX, 16, wordX + 2, 18);
        Rect before = new Rect(beforeX, 16, beforeX + 2, 18);
        int selected = pixelAt(editor.view, word);
        // (selected & 0xFF) is the blue byte and (selected >> 16 & 0xFF) the red one, so the pixel
        // must be non-white and bluish.
        assertTrue(selected != 0xFFFFFFFF && (selected & 0xFF) > (selected >> 16 & 0xFF));
        assertEquals(0xFFFFFFFF, pixelAt(editor.view, before));

        // The end handle hangs below the selection's end; dragged past the line's end, it takes the end there.
        FloatRect end = writer.getDocumentView().getSelectionRange().getEndHandle().getBounds();
        // The grab point lies 4 px right of and below the end handle's reported bounds.
        float handleX = end.getRight() + 4;
        float handleY = end.getBottom() + 4;
        // It is drawn there as the blue arrow of the selection's handles.
        int handle = pixelAt(editor.view, new Rect((int) handleX, (int) handleY - 1, (int) handleX + 2, (int) handleY + 1));
        assertTrue(handle != 0xFFFFFFFF && (handle & 0xFF) > (handle >> 16 & 0xFF));
        touch(editor.view, MotionEvent.ACTION_DOWN, handleX, handleY);
        // The handle first moves halfway into " world" and then 20 px past the line's end, with
        // looper time between the moves. Dropped beyond the text, the end clamps to 17, the text's
        // length.
        touch(editor.view, MotionEvent.ACTION_MOVE, handleX + paint.measureText(" world") / 2, handleY);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(editor.view, MotionEvent.ACTION_MOVE, handleX + paint.measureText(" world") + 20, handleY);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(editor.view, MotionEvent.ACTION_UP, handleX + paint.measureText(" world") + 20, handleY);
        assertEquals(6, editor.selection.getStart());
        assertEquals(17, editor.selection.getEnd());
        // The selection's menu comes up once the drag ends.
        assertTrue(parts.isActive(10));

        // The back key collapses the selection to a caret at its start, 6, and swaps component 6
        // back for the caret component 1.
        editor.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(6, editor.selection.getEnd());
        assertFalse(parts.isActive(6));
        assertTrue(parts.isActive(1));
    }

    @Test
    public void theInputMethodSeesTheSelectedWordAndTypingReplacesItAtTheCaret() throws Exception {
        Writer writer = open("retype.txt", "Hello brave world", false);
        EditorContext2 editor = writer.getEditorContext();
        // The connection is made once, before anything is selected, and is then read after the
        // selection changes.
        InputConnection connection = writer.getDocumentView().onCreateInputConnection(new EditorInfo());
        TextPaint paint = new TextPaint();
        paint.setTextSize(16);
        float x = 16 + paint.measureText("Hello br");
        float y = 16 + paint.getTextSize() / 2;
        touch(editor.view, MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        touch(editor.view, MotionEvent.ACTION_UP, x, y);

        // With "brave" long-pressed, the input method sees it as selected and sees "Hello " before
        // it.
        assertEquals("brave", connection.getSelectedText(0).toString());
        assertEquals("Hello ", connection.getTextBeforeCursor(6, 0).toString());
        // commitText replaces "brave" with "bold", and the S key then types at the caret after it.
        // The result is "Hello bolds world", with the caret at 11 (6 + 5 letters).
        connection.commitText("bold", 1);
        editor.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        assertEquals("Hello bolds world", writer.getDocument().getText().toString());
        assertEquals(11, editor.selection.getStart());

        // A tap puts the caret where it falls, and the input method sees it there.
        x = 16 + paint.measureText("Hello");
        // A down and up with no looper idling between them is a tap, not a long press, so it only
        // places the caret.
        touch(editor.view, MotionEvent.ACTION_DOWN, x, y);
        touch(editor.view, MotionEvent.ACTION_UP, x, y);
        assertEquals("Hello", connection.getTextBeforeCursor(5, 0).toString());
        connection.commitText(",", 1);
        assertEquals("Hello, bolds world", writer.getDocument().getText().toString());
    }

    @Test
    public void theHostBridgeWaitsForItsFileAndOpensAnotherInAWindowOfItsOwn() throws Exception {
        Writer writer = open("host.txt", "Dear sir", false);
        final WriterDocumentHost host = new WriterDocumentHost(writer);
        final File other = new File(Environment.getExternalStorageDirectory(), "other.txt");
        Files.write(other.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        // The first path is the writer's own file, and the second is a different file.
        for (final String path : new String[] {writer.getFilePath(), other.getPath()}) {
            // loadFile runs on its own thread. The test idles the main looper while joining in 10
            // ms slices, so work posted to the main thread can run meanwhile.
            Thread loader = new Thread(() -> host.loadFile(path));
            loader.start();
            while (loader.isAlive()) {
                ShadowLooper.idleMainLooper();
                loader.join(10);
            }
        }
        // Loading its own path succeeds, and 8 is the length of "Dear sir". The other file is not
        // loaded into this host; a new writer activity is started with its path under FILEPATH.
        assertTrue(host.isLoadOK());
        assertEquals(8, host.getLength());
        assertEquals(writer.getFilePath(), host.getFilePath());
        assertEquals(writer.getEditorContext().selection, host.getSettings());
        assertEquals(other.getPath(), shadowOf(writer).getNextStartedActivity().getStringExtra("FILEPATH"));
    }

    /** Two fingers on the line y, at centre plus and minus half. */
    private static void pinch(View view, int action, long downTime, float centre, float half, float y) {
        // Two finger pointers, ids 0 and 1, at centre minus half and centre plus half. Every call
        // is given the same downTime, so the events read as one gesture.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = centre + (i == 0 ? -half : half);
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void twoFingersSpreadingZoomTheTextUpToFiveTimesItsSize() throws Exception {
        Writer writer = open("zoom.txt", "Dear sir, this letter is to be read larger", false);
        EditorContext2 editor = writer.getEditorContext();
        int height = writer.getDocumentView().getContentHeight(480);
        float lineHeight = writer.getDocumentView().getSelectionRange().getHandleInfo().getLineHeight();
        long down = SystemClock.uptimeMillis();
        touch(editor.view, MotionEvent.ACTION_DOWN, 140, 300);
        // The first finger went down alone at x 140. The pointer-down for index 1 then sets the
        // pair at 140 and 340: centre 240, half 100.
        pinch(editor.view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, 240, 100, 300);
        // 40 steps widen half by 10 px each, from 100 to 500, with 20 ms of looper time between
        // them: a fivefold spread.
        for (int step = 1; step <= 40; step++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            pinch(editor.view, MotionEvent.ACTION_MOVE, down, 240, 100 + 10 * step, 300);
        }
        pinch(editor.view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, 240, 500, 300);
        // The last finger lifts at -260, which is 240 - 500, where pointer 0 ended.
        touch(editor.view, MotionEvent.ACTION_UP, -260, 300);

        float zoom = editor.layoutSettings.getZoom();
        // The zoom must more than double yet stay at or below 5.
        assertTrue(zoom > 2f && zoom <= 5f);
        // Both the content height for a 480 px width and the handle line height grow more than
        // twofold with the zoom.
        assertTrue(writer.getDocumentView().getContentHeight(480) > 2 * height);
        assertTrue(writer.getDocumentView().getSelectionRange().getHandleInfo().getLineHeight() > 2 * lineHeight);
    }
}
