/*
 * Renders the writer's document view into bitmaps to check the page paint and the text runs. One
 * test checks that the page is filled with the theme's background colour with the text drawn over
 * it. The other checks that the laid-out text runs are inked where the view's hit tests place
 * their characters. Both open a file through FileOpener and build the Writer from the started
 * intent. The first sizes the view to 200 by 100 itself, and the second uses the size it gets from
 * setup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.EditorView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterPageTest {
    /** The writer's page drawer paints the page in the paper of the editor's theme, and the text stays where it is laid out over it. */
    @Test
    public void theWriterDrawsItsPageInTheThemesPaperUnderTheText() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "page.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "Page".getBytes(StandardCharsets.UTF_8));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        Writer writer = Robolectric.buildActivity(Writer.class, opened).setup().get();
        // The theme colour is changed after the writer is created and before anything is drawn
        // into the test bitmap.
        writer.getEditorContext().theme.background = 0xFFF5ECD6;
        DocumentView view = writer.getDocumentView();
        // measure(0, 0) passes unspecified specs; the layout call then fixes the 200 by 100 box
        // that the bitmap matches.
        view.measure(0, 0);
        view.layout(0, 0, 200, 100);

        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Both the top-left and the bottom-right corners show the paper colour.
        assertEquals(0xFFF5ECD6, bitmap.getPixel(2, 2));
        assertEquals(0xFFF5ECD6, bitmap.getPixel(190, 90));
        // The first letter's stem, a text size (16 px) in from the left and below the top.
        boolean inked = false;
        // Column 17, rows 16 through 35: the stem of "P", where any pixel that differs from the
        // paper counts as ink.
        for (int y = 16; y < 36; y++) {
            inked |= bitmap.getPixel(17, y) != 0xFFF5ECD6;
        }
        assertTrue(inked);
    }

    /**
     * The render loop draws the laid-out runs of the text (the view draws none itself), in the
     * theme's colour for automatic text, where the view's hit tests find each character.
     */
    @Test
    public void theRenderLoopDrawsTheTextWhereItsCharactersAreHit() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "runs.txt");
        file.getParentFile().mkdirs();
        // In the second paragraph, "MW", the two wide letters are characters 4 and 5, because
        // "Ink\n" takes 0 to 3.
        Files.write(file.toPath(), "Ink\nMW".getBytes(StandardCharsets.UTF_8));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        Writer writer = Robolectric.buildActivity(Writer.class, opened).setup().get();
        DocumentView view = writer.getDocumentView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        EditorView editor = writer.getEditorContext().view;
        Line line = editor.getLayoutDocument().lines.get(1);
        // Line geometry is passed through Units.toPixels before it indexes the bitmap.
        int top = (int) Units.toPixels(line.getTop());
        int bottom = (int) Units.toPixels(line.getBottom());
        for (int c = 0; c < 2; c++) {
            int left = (int) Units.toPixels(line.getLeft() + line.positions.get(c));
            int right = (int) Units.toPixels(line.getLeft() + line.positions.get(c) + line.widths.get(c));
            int ink = 0;
            // One pixel is skipped at each side of the letter's cell so that a neighbour's edge is
            // not counted. Only fully opaque pixels with red under 80 count as ink.
            for (int x = left + 1; x < right - 1; x++) {
                for (int y = top; y < bottom; y++) {
                    int pixel = bitmap.getPixel(x, y);
                    ink += Color.alpha(pixel) == 255 && Color.red(pixel) < 80 ? 1 : 0;
                }
            }
            assertTrue(ink > 4);
            // A hit test just left of the cell's centre, at mid-height, must return character 4 +
            // c.
            assertEquals(4 + c, view.hitTest((left + right) / 2f - 1, (top + bottom) / 2f).cp);
        }
        // Nothing past the text's end.
        int end = (int) Units.toPixels(line.getLeft() + line.positions.get(1) + line.widths.get(1));
        // Every pixel right of the last letter must match the rightmost column on the same row,
        // which shows nothing is drawn past the text.
        for (int x = end + 1; x < view.getWidth(); x++) {
            for (int y = top; y < bottom; y++) {
                assertEquals(bitmap.getPixel(view.getWidth() - 1, y), bitmap.getPixel(x, y));
            }
        }
    }
}
