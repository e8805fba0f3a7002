/*
 * Saves a 10x3 bitmap, filled with one colour except for one transparent pixel, through both
 * BmpEncoder.saveBitmap and BmpWriter.saveBmp in each BitmapFormat. It reads each file back as
 * little-endian bytes to check the header fields, palette size and padded row length. It also
 * checks entries in the 8-bit gray and 1-bit palettes, the byte order of the first pixels, and
 * that a BitmapFormat survives a round trip through a Parcel.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Parcel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BmpWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(10, 3, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF102030);
        // Pixel (1,2) is in the bottom row, which BMP stores first.
        b.setPixel(1, 2, 0);
        return b;
    }

    private ByteBuffer save(boolean encoder, BitmapFormat format) throws Exception {
        // The file name joins the flag and the format, so every save gets its own file.
        String path = new File(tmp.getRoot(), encoder + "" + format).getPath();
        assertTrue(encoder ? new BmpEncoder().saveBitmap(picture(), path, format)
                : new BmpWriter().saveBmp(picture(), path, format));
        return ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void writesHeadersPaletteAndPaddedRowsForEachFormat() throws Exception {
        BitmapFormat[] formats = {BitmapFormat.BMP24, BitmapFormat.BMP24GRAY, BitmapFormat.BMP8GRAY, BitmapFormat.BMP1};
        int[] bits = {24, 24, 8, 1};
        // Rows pad to four bytes: 10 × 3 = 30 becomes 32, 10 bytes become 12, and 10 bits need 2
        // bytes, which become 4.
        int[] rowBytes = {32, 32, 12, 4};
        // 256 gray entries × 4 bytes = 1024, and 2 mono entries × 4 = 8.
        int[] palette = {0, 0, 1024, 8};
        for (boolean encoder : new boolean[]{true, false}) {
            for (int i = 0; i < formats.length; i++) {
                ByteBuffer bmp = save(encoder, formats[i]);
                // 54 is the 14-byte file header plus the 40-byte info header; for 8-bit gray the
                // size is 54 + 1024 + 3 × 12 = 1114.
                int size = 54 + palette[i] + 3 * rowBytes[i];
                assertEquals(size, bmp.limit());
                // 0x4D42 read little-endian is the bytes "BM".
                assertEquals(0x4D42, bmp.getShort(0));
                assertEquals(size, bmp.getInt(2));
                assertEquals(54 + palette[i], bmp.getInt(10));
                assertEquals(10, bmp.getInt(18));
                assertEquals(3, bmp.getInt(22));
                assertEquals(bits[i], bmp.getShort(28));
            }
            ByteBuffer gray = save(encoder, BitmapFormat.BMP8GRAY);
            // Gray palette entry 7 holds blue, green and red all equal to 7, with a zero reserved
            // byte.
            assertEquals(0x00070707, gray.getInt(54 + 7 * 4));
            ByteBuffer mono = save(encoder, BitmapFormat.BMP1);
            // The 1-bit palette is black and then white.
            assertEquals(0, mono.getInt(54));
            assertEquals(0x00FFFFFF, mono.getInt(58));
        }
        // rows go bottom-up as blue, green, red; the encoder paints transparent pixels white
        ByteBuffer bmp = save(true, BitmapFormat.BMP24);
        byte[] firstPixels = new byte[6];
        // Pixel data starts after the headers with the bottom row: 0x102030 is stored as 30 20 10,
        // and the transparent pixel becomes FF FF FF.
        bmp.position(54);
        bmp.get(firstPixels);
        assertArrayEquals(new byte[]{0x30, 0x20, 0x10, -1, -1, -1}, firstPixels);
    }

    @Test
    public void formatTravelsInParcel() {
        Parcel p = Parcel.obtain();
        BitmapFormat.BMP8GRAY.writeToParcel(p, 0);
        // The read position is rewound so createFromParcel reads what was just written.
        p.setDataPosition(0);
        assertEquals(BitmapFormat.BMP8GRAY, BitmapFormat.CREATOR.createFromParcel(p));
    }
}
