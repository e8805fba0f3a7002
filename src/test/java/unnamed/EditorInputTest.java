/*
 * Opens a text file through FileOpener into the Writer activity and checks how its DocumentView
 * takes input. It looks at the EditorInfo the view fills for the input method, at the text a
 * ComposingConnection commits, at keys sent to the view, and at keys held back through
 * KeyEventUtils. Registering a matcher changes static state, so the test removes it in a finally
 * block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorInputTest {
    /**
     * FileOpener starts the editor with an intent that Robolectric records instead of launching,
     * and that recorded intent is used to build the Writer.
     */
    private static Writer open(File file) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Writer.class, opened).setup().get();
    }

    @Test
    public void whatTheInputMethodComposesAndTheKeysTypeGoesIntoTheDocumentUnlessAShownPartHoldsTheKey() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "draft.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "Dear".getBytes(StandardCharsets.UTF_8));
        Writer writer = open(file);
        DocumentView view = writer.getDocumentView();

        // onCreateInputConnection fills in the EditorInfo passed to it as well as returning the
        // connection.
        EditorInfo info = new EditorInfo();
        InputConnection connection = view.onCreateInputConnection(info);
        assertTrue(connection instanceof ComposingConnection);
        // Only the class bits and the multi-line flag are compared, so any other text flags the
        // view sets do not affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                info.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        assertTrue((info.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0);
        // The second composing text replaces the first rather than adding to it. Finishing commits
        // " sir", and the comma key then makes "Dear sir,".
        connection.setComposingText(" si", 1);
        connection.setComposingText(" sir", 1);
        connection.finishComposingText();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_COMMA));
        assertEquals("Dear sir,", writer.getDocument().getText().toString());

        // A key that a shown part holds back (as the info flow does) is swallowed.
        ValueMatcher heldA = value -> value == KeyEvent.KEYCODE_A;
        // While the matcher is registered, dispatch reports the key as handled (true), yet the
        // document text stays unchanged.
        KeyEventUtils.register(heldA);
        try {
            assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
            assertEquals("Dear sir,", writer.getDocument().getText().toString());
        } finally {
            KeyEventUtils.unregister(heldA);
        }
    }
}
