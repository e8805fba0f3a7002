package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentViewTest {
    /** Whether any pixel of the rows from top to bottom is drawn on the page's white paper. */
    private static boolean inked(Bitmap bitmap, int top, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != 0xFFFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aTextFileOpensInTheWriterIsDrawnEditedAndSaved() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "First line\r\n\r\nThird".getBytes(StandardCharsets.UTF_8));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        Writer writer = Robolectric.buildActivity(Writer.class, opened).setup().get();
        DocumentView view = writer.getDocumentView();

        view.measure(0, 0);
        view.layout(0, 0, 480, 300);
        Bitmap bitmap = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Three paragraphs of one line each, below a margin of one text size (16 px at 1x).
        TextPaint paint = new TextPaint();
        paint.setTextSize(16);
        int line = paint.getFontMetricsInt(null);
        assertTrue(inked(bitmap, 16, 16 + line));
        assertFalse(inked(bitmap, 16 + line + 2, 16 + 2 * line - 2));
        assertTrue(inked(bitmap, 16 + 2 * line, 16 + 3 * line));
        assertFalse(inked(bitmap, 16 + 3 * line + 2, 300));

        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        view.onCreateInputConnection(new EditorInfo()).commitText(" and more", 1);
        final List<String> results = new ArrayList<>();
        writer.save((SaveCallback) (result, cloudSave) -> results.add(result.name()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[successed]", results.toString());
        assertEquals("First line\n\nThir\na and more", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("First line\n\nThir\na and more", new Document(file.getPath()).getText().toString());
    }

    @Test
    public void aFileThatTheReaderDoesNotReadTakesNoEditsAndSavesItsBytes() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "report.doc");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {'P', 'K', 3, 4});
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Writer writer = Robolectric.buildActivity(Writer.class, shadowOf(home).getNextStartedActivity()).setup().get();
        DocumentView view = writer.getDocumentView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("", view.getDocument().getText().toString());
        view.getDocument().save(file.getPath());
        assertEquals("PK\u0003\u0004", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
