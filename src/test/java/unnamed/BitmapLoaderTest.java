package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A document picture is decoded subsampled to about the size it is shown at, and scaled to it
 * exactly when the sampled frame is more than a fifth too large.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void picturesDecodeToTheirShownSize() throws Exception {
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        File file = folder.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Picture picture = new ImageSource(file.getPath()).getPicture();
        assertEquals(1, picture.type);
        int[] allocated = new int[1];
        BitmapLoader loader = new BitmapLoader(new MemoryListener() {
            @Override
            public void onAllocate(int bytes) {
                allocated[0] += bytes;
            }

            @Override
            public void onOutOfMemory() {
            }
        });
        // sampled by 2 to 200x150, which is too large for 150x100 and is scaled to it
        DecodedImage scaled = loader.decode(picture, 150, 100);
        assertEquals(150, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
        // sampled by 4 it fits 100x75 as it is
        DecodedImage sampled = loader.decode(picture, 100, 75);
        assertEquals(100, sampled.getWidth());
        assertEquals(150 * 100 * 4 / 4 + 100 * 75 * 4 / 16, allocated[0]);
        // a picture of no known kind decodes to nothing
        picture.type = 0;
        assertNull(loader.decode(picture, 100, 75));
    }
}
