/*
 * Runs a real PictureLoader thread with a listener that records each invalidated region. A latch
 * lets the test wait for the first callback. Native graphics are needed so the PNG is actually
 * encoded and decoded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pictures queued for the page are decoded on the loader's thread and the region they cover is
 * handed to the listener; a broken file adds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a square, all-red PNG of the given side into the temporary folder.
     */
    private String png(String name, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void decodedPicturesInvalidateTheirRegion() throws Exception {
        List<Bounds> seen = new ArrayList<>();
        // The latch is released by the first region reported. Only one is expected, because the
        // broken picture adds none.
        CountDownLatch done = new CountDownLatch(1);
        PictureLoader loader = new PictureLoader(rect -> {
            seen.add(new Bounds(rect.left, rect.top, rect.right, rect.bottom));
            done.countDown();
        });
        loader.start();
        // The file is empty, so decoding it fails.
        File broken = folder.newFile("broken.png");
        // The broken picture is queued first, with the larger region, so a wrong callback would
        // show up as a second, differently sized entry.
        loader.enqueue(2, new ImageSource(broken.getPath()), new Bounds(0, 0, 500, 500), 50, 50);
        loader.enqueue(1, new ImageSource(png("a.png", 64)), new Bounds(10, 20, 110, 120), 32, 32);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The loader is disposed before the list is read, so no later callback can add to it.
        loader.dispose();
        // only the good picture's region, once the queue ran dry
        assertEquals(1, seen.size());
        Bounds rect = seen.get(0);
        assertEquals(10, rect.left);
        assertEquals(120, rect.bottom);
    }
}
