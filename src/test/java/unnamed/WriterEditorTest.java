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
import android.view.KeyEvent;
import android.view.View;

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
    static Writer open(String name, String text, boolean readOnly) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity().putExtra("READ_ONLY", readOnly);
        Writer writer = Robolectric.buildActivity(Writer.class, opened).setup().get();
        View editor = writer.getEditorContext().view;
        editor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 480, 800);
        return writer;
    }

    private static int pixelAt(View view, Rect caret) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(caret.left + 1, caret.centerY());
    }

    @Test
    public void theCaretBlinksAtTheEndOfTheTextAndFollowsTyping() throws Exception {
        Writer writer = open("caret.txt", "Dear", false);
        CursorBlink caret = (CursorBlink) writer.getEditorContext().controller.getComponents().findComponent(1);
        assertTrue(caret.isActivated());
        Rect at = new Rect(caret.getCaretRect());
        assertTrue(at.left > 16 && at.height() > 0);

        View editor = writer.getEditorContext().view;
        // Right after a move the caret is drawn, in the text's colour; in the second half of each
        // second it is gone.
        caret.resetBlink();
        assertEquals(0xFF000000, pixelAt(editor, at));
        Thread.sleep(600);
        assertEquals(0, pixelAt(editor, at));

        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        assertTrue(caret.getCaretRect().left > at.left);
        assertEquals(at.top, caret.getCaretRect().top);
    }

    @Test
    public void aDocumentOpenedToReadShowsNoCaret() throws Exception {
        Writer writer = open("read.txt", "Dear", true);
        CursorBlink caret = (CursorBlink) writer.getEditorContext().controller.getComponents().findComponent(1);
        assertFalse(caret.isActivated());
        assertNotEquals(0, writer.getEditorContext().view.getWidth());
    }

    @Test
    public void thePageKeysScrollTheDocumentByMostOfTheEditorsHeight() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append("Line ").append(i).append('\n');
        }
        Writer writer = open("long.txt", text.toString(), true);
        View editor = writer.getEditorContext().view;
        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(640, editor.getScrollY());
        writer.getDocumentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, editor.getScrollY());
    }
}
