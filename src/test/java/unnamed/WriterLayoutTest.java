/*
 * Opens plain-text files in the writer and checks the layout document the editor view builds from
 * them. It expects one line per paragraph, each placed where the document view's anchorPoint puts
 * that paragraph's start, and a new line after a typed paragraph break. It also checks that the
 * scroll position survives closing and reopening the file. PageController.dispose follows every
 * test, so tests do not share whatever it keeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.EditorView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterLayoutTest {
    @After
    public void tearDown() {
        PageController.dispose();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle (pause,
     * stop, destroy) and open the same file again.
     */
    private static ActivityController<Writer> open(File file) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        ActivityController<Writer> controller = Robolectric.buildActivity(Writer.class, opened).setup();
        View editor = controller.get().getEditorContext().view;
        editor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 480, 800);
        return controller;
    }

    private static File file(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The writer lays its document out in its section, one box a paragraph where the view draws it, and again after an edit. */
    @Test
    public void theWritersDocumentIsLaidOutWhereItsViewShowsItsParagraphs() throws Exception {
        Writer writer = open(file("laid.txt", "First\nSecond paragraph\nThird")).get();
        EditorView editor = writer.getEditorContext().view;
        Document2 layout = editor.getLayoutDocument();
        assertEquals(3, layout.lines.size());
        DocumentView view = writer.getDocumentView();
        // "First\n" is 6 characters, so the second paragraph starts at 6; "Second paragraph\n" is
        // 17 more, so the third starts at 23.
        int[] starts = {0, 6, 23};
        for (int i = 0; i < 3; i++) {
            Line line = layout.lines.get(i);
            assertEquals(starts[i], line.getStartPosition());
            // Each line's top-left corner must agree with the anchor point of its first character
            // to within half a unit.
            assertEquals(view.anchorPoint(starts[i]).y, line.getTop(), 0.5f);
            assertEquals(view.anchorPoint(starts[i]).x, line.getLeft(), 0.5f);
        }
        // The total height reaches past the last line's top, so it covers that line's own height.
        assertTrue(layout.height() > layout.lines.get(2).getTop());

        // A new paragraph typed at the end is laid out at once.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(4, layout.lines.size());
        // The new fourth line starts exactly where the third ends, with no gap.
        assertEquals(layout.lines.get(2).getBottom(), layout.lines.get(3).getTop(), 0f);
    }

    /** Where a document was read is saved when its window goes and restored when it opens again. */
    @Test
    public void aReopenedDocumentReturnsToWhereItWasRead() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("Line ").append(i).append('\n');
        }
        File file = file("long.txt", text.toString());
        ActivityController<Writer> first = open(file);
        EditorView editor = first.get().getEditorContext().view;
        // The scroll is read back at once as 1500, so the 120-line content is tall enough not to
        // clamp it.
        editor.scrollTo(0, 1500);
        assertEquals(1500, editor.getScrollY());
        // The full pause, stop and destroy sequence is what the first window goes through before
        // the file is opened again; the second open must come back to 1500 within 1 px.
        first.pause().stop().destroy();

        ActivityController<Writer> again = open(file);
        assertEquals(1500, again.get().getEditorContext().view.getScrollY(), 1);
    }
}
