/*
 * Exercises PictureUtil.convertImage with a PNG source. The PNG is converted to JPEG, copied to a
 * name that differs only in the case of its extension, and tried with a missing source and with a
 * destination that has no extension. Native graphics make the PNG and JPEG codecs real.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A picture saved under another extension is decoded and written again in that format (JPEG with
 * its transparent pixels whitened); under the same extension it is copied as it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savingAPictureConvertsOrCopiesIt() throws Exception {
        // The picture is fully transparent except the bottom-right pixel, so the top-left corner
        // shows how transparency is filled.
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.TRANSPARENT);
        source.setPixel(39, 29, Color.RED);
        File png = folder.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File jpg = new File(folder.getRoot(), "saved.jpg");
        assertTrue(PictureUtil.convertImage(png.getPath(), jpg.getPath(), RuntimeEnvironment.getApplication()));
        byte[] jpeg = Files.readAllBytes(jpg.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, saved.getWidth());
        // The OR with 0x070707 sets the low three bits of each colour channel, which tolerates
        // JPEG rounding. For example, 0xFFFAFBFC becomes 0xFFFFFFFF, which equals white.
        assertEquals(Color.WHITE, saved.getPixel(0, 0) | 0x070707);

        // The upper-case .PNG still counts as the same format, so the bytes are copied unchanged.
        File copy = new File(folder.getRoot(), "copy.PNG");
        assertTrue(PictureUtil.convertImage(png.getPath(), copy.getPath(), RuntimeEnvironment.getApplication()));
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));

        // A missing source fails.
        assertFalse(PictureUtil.convertImage(new File(folder.getRoot(), "none.png").getPath(), jpg.getPath(), RuntimeEnvironment.getApplication()));
        // A destination without an extension also fails, because no target format can be chosen.
        assertFalse(PictureUtil.convertImage(png.getPath(), new File(folder.getRoot(), "noext").getPath(), RuntimeEnvironment.getApplication()));
    }
}
