/*
 * Checks BitmapDecoder.decodeSampledFile on PNGs written with ImageIO. It relies on Robolectric
 * decoding every picture as 100x100 divided by the sample size, so the returned width reveals the
 * sample chosen, and a missing file is expected to give null. A second test covers AppLog's debug
 * switch and its warn level through ShadowLog. It also checks two BitFlags predicates and that
 * changing a CopyableState copy leaves the original untouched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String png(int w, int h) throws Exception {
        File f = tmp.newFile(w + "x" + h + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    @Test
    public void decodesDownsampledOnlyWhenLarger() throws Exception {
        // Robolectric decodes every picture as 100x100 divided by the sample size
        assertEquals(100, BitmapDecoder.decodeSampledFile(png(50, 40), 200, 200).getWidth());
        // An 800x600 picture for 200x200 has ratios 4 and 3; the smaller, 3, is the sample, so the
        // width is 100/3 = 33.
        assertEquals(100 / 3, BitmapDecoder.decodeSampledFile(png(800, 600), 200, 200).getWidth());
        // a long strip: the smaller ratio is 1, then the sample grows until at most twice the
        // requested pixels are left
        assertEquals(100 / 4, BitmapDecoder.decodeSampledFile(png(2000, 100), 100, 100).getWidth());
        assertNull(BitmapDecoder.decodeSampledFile(tmp.getRoot() + "/none.png", 10, 10));
    }

    @Test
    public void smallHelpers() {
        ShadowLog.clear();
        AppLog.debug("T", "hidden");
        AppLog.debugEnabled = true;
        AppLog.debug("T", "shown");
        // The flag is static, so it is switched back off to keep it from leaking into other tests.
        AppLog.debugEnabled = false;
        AppLog.warn("T", "always");
        // Only "shown" and the warning are expected, because "hidden" was logged while debug was
        // off.
        assertEquals(2, ShadowLog.getLogsForTag("T").size());
        assertEquals("shown", ShadowLog.getLogsForTag("T").get(0).msg);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("T").get(1).type);

        // 3 has the value-1 bit set and 2 does not; 48 = 32 + 16 has the value-16 bit set, and 15
        // does not.
        assertTrue(BitFlags.isBitOneSet(3));
        assertFalse(BitFlags.isBitOneSet(2));
        assertTrue(BitFlags.isBitSixteenSet(48));
        assertFalse(BitFlags.isBitSixteenSet(15));

        CopyableState state = new CopyableState();
        state.state.set("a");
        CopyableState copy = (CopyableState) state.copy();
        copy.state.set("b");
        assertEquals("a", state.state.get());
    }
}
