/*
 * Opens a writer on a short text with WriterEditorTest.open, adds revisions or comments to its
 * text document, and taps the balloon sidebar at points taken from each balloon's layout bounds. A
 * tap near a balloon's upper left is expected to select its span. The lower-right button rejects a
 * revision or deletes a comment, and the lower-left button accepts a revision. Revisions are
 * applied in the background, so tests poll until the busy flag clears and the balloon count
 * matches. The last test repeats the selection path on a BalloonView built over a section source
 * that reports layout mode 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.balloon_sidebar.BalloonView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BalloonTouchHandlerTest {
    /** The writer's balloon sidebar, shown once the document has the balloons. */
    private static BalloonView sidebar(Writer writer) {
        // The refresh posts work to the main looper, so the looper is idled before the sidebar's
        // visibility is read.
        writer.onRefresh();
        ShadowLooper.idleMainLooper();
        BalloonView sidebar = writer.getBalloonView();
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        return sidebar;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap, with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the tap posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static FloatRect bounds(Writer writer, int index) {
        LayoutDocument layout = writer.getEditorContext().layoutDoc;
        // Balloons are indexed in layout order, so once one is removed, index 0 names the next.
        return layout.getHandle(layout.getBalloons().get(index)).getBalloonBounds();
    }

    /** Waits for the revision applied in the background to be shown, balloons left. */
    private static void waitFor(Writer writer, int balloons) throws InterruptedException {
        EditorContext2 editor = writer.getEditorContext();
        // The loop waits up to 200 × 20 ms and does not assert itself; a timeout shows up in the
        // caller's next assertion.
        for (int i = 0; i < 200 && (editor.busyIndicator.busy || editor.layoutDoc.getBalloons().size() != balloons); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aTappedRevisionIsSelectedAndItsButtonsRejectOrAcceptIt() throws Exception {
        Writer writer = WriterEditorTest.open("review.txt", "Hello brave new world", false);
        TextDocument stories = writer.getDocument().getTextDocument();
        // In "Hello brave new world", the range 6 to 12 is "brave " and 12 to 16 is "new ".
        stories.addRevision(1, 6, 12);
        stories.addRevision(2, 12, 16);
        BalloonView sidebar = sidebar(writer);

        // A first tap focuses the insertion and selects its text; its right button rejects it.
        FloatRect inserted = bounds(writer, 0);
        tap(sidebar, inserted.getLeft() + 20, inserted.getTop() + 5);
        assertTrue(sidebar.getTouchHandler().getEditState().isEditable());
        assertEquals(6, writer.getEditorContext().selection.getStart());
        assertEquals(12, writer.getEditorContext().selection.getEnd());
        long now = SystemClock.uptimeMillis();
        // Hovering over the lower-right button shows its tooltip as a toast.
        sidebar.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, inserted.getRight() - 10, inserted.getBottom() - 10, 0));
        assertEquals("Reject revision", ShadowToast.getTextOfLatestToast());
        tap(sidebar, inserted.getRight() - 10, inserted.getBottom() - 10);
        waitFor(writer, 1);
        // Rejecting the insertion removes "brave ", leaving "Hello new world".
        assertEquals("Hello new world", writer.getDocument().getText().toString());
        // The input method's caret stays the writer's.
        assertEquals("Hello ", writer.getDocumentView().onCreateInputConnection(new EditorInfo()).getTextBeforeCursor(6, 0).toString());

        // The deletion, accepted with its left button, deletes its text.
        FloatRect deleted = bounds(writer, 0);
        // The first tap selects the deletion; the second, at the lower-left button, accepts it and
        // removes "new ".
        tap(sidebar, deleted.getLeft() + 20, deleted.getTop() + 5);
        tap(sidebar, deleted.getLeft() + 10, deleted.getBottom() - 10);
        waitFor(writer, 0);
        assertEquals("Hello world", writer.getDocument().getText().toString());
        // With no balloons left, the sidebar is hidden.
        assertEquals(View.GONE, sidebar.getVisibility());
    }

    @Test
    public void aTappedCommentOpensItsTextAndItsButtonDeletesIt() throws Exception {
        Writer writer = WriterEditorTest.open("comments.txt", "Dear Sir", false);
        TextDocument stories = writer.getDocument().getTextDocument();
        stories.addComment(0, 4, "Too formal?");
        BalloonView sidebar = sidebar(writer);

        FloatRect comment = bounds(writer, 0);
        tap(sidebar, comment.getLeft() + 20, comment.getTop() + 5);
        // A first tap selects the comment, and a second tap on the same spot opens a dialog
        // showing its text.
        tap(sidebar, comment.getLeft() + 20, comment.getTop() + 5);
        assertEquals("Too formal?", shadowMessage());

        // Deleting a comment is checked without waiting, and the document text must stay the same.
        tap(sidebar, comment.getRight() - 10, comment.getBottom() - 10);
        assertTrue(stories.getBalloons().isEmpty());
        assertEquals("Dear Sir", writer.getDocument().getText().toString());
    }

    @Test
    public void aRejectedRevisionTakesTheSelectionWithItsTextSoTypingGoesWhereItWas() throws Exception {
        Writer writer = WriterEditorTest.open("selected.txt", "Hello brave new world", false);
        writer.getDocument().getTextDocument().addRevision(1, 6, 12);
        BalloonView sidebar = sidebar(writer);
        FloatRect inserted = bounds(writer, 0);
        tap(sidebar, inserted.getLeft() + 20, inserted.getTop() + 5);
        tap(sidebar, inserted.getRight() - 10, inserted.getBottom() - 10);
        waitFor(writer, 0);

        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
        // After the rejection, the selection sits where "brave " was, so the typed x lands at
        // offset 6.
        assertEquals("Hello xnew world", writer.getDocument().getText().toString());
    }

    @Test
    public void aCommentDeletedFromItsBalloonLeavesTheOthersInTheSidebar() throws Exception {
        Writer writer = WriterEditorTest.open("two-comments.txt", "Dear Sir", false);
        TextDocument stories = writer.getDocument().getTextDocument();
        stories.addComment(0, 4, "Too formal?");
        stories.addComment(5, 8, "Which one?");
        BalloonView sidebar = sidebar(writer);

        FloatRect comment = bounds(writer, 0);
        tap(sidebar, comment.getLeft() + 20, comment.getTop() + 5);
        tap(sidebar, comment.getRight() - 10, comment.getBottom() - 10);
        ArrayList<String> shown = new ArrayList<>();
        for (LayerRef balloon : writer.getEditorContext().layoutDoc.getBalloons()) {
            shown.add(stories.getBalloonText(balloon));
        }
        // Deleting the first comment must leave only the second balloon.
        assertEquals(Arrays.asList("Which one?"), shown);
    }

    @Test
    public void inTheReadingViewsScrollingColumnATappedRevisionIsSelectedToo() throws Exception {
        Writer writer = WriterEditorTest.open("column.txt", "Hello brave new world", false);
        writer.getDocument().getTextDocument().addRevision(1, 6, 12);
        EditorContext2 editor = writer.getEditorContext();
        final SectionSource pages = editor.sectionSource;
        // Only the layout mode is changed; zoom still comes from the original source.
        editor.sectionSource = new SectionSource() {
            @Override
            public int getLayoutMode() {
                return 2;
            }

            @Override
            public float getZoom() {
                return pages.getZoom();
            }
        };
        BalloonView column = new BalloonView(writer, editor);
        // The view is never attached to a window, so the test measures and lays it out at 160x800
        // itself before building its balloons.
        column.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        column.layout(0, 0, 160, 800);
        column.updateBalloons();

        FloatRect inserted = bounds(writer, 0);
        tap(column, inserted.getLeft() + 20, inserted.getTop() + 5);
        assertTrue(column.getTouchHandler().getEditState().isEditable());
        assertEquals(6, editor.selection.getStart());
        assertEquals(12, editor.selection.getEnd());
    }

    private static String shadowMessage() {
        // Reads the message of the most recently created alert dialog.
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
