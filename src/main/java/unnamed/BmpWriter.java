/*
 * Writes an Android Bitmap to a file as an uncompressed BMP: 24-bit color, 24-bit desaturated,
 * 8-bit gray with a 256-entry gray palette, or 1-bit with a two-entry black and white palette.
 * saveBmp desaturates the source first for the gray formats and computes the row padding and
 * header fields. It then serializes both headers little-endian through putShort and putInt, writes
 * the palette from createPalette, and reads the bitmap one row at a time from the bottom up,
 * packing each row with encodeRow. pixelRow and rowBuffer belong to the instance and are reused
 * across rows and calls, so an encoded row stays valid only until the next encodeRow call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpWriter {
    private static final String TAG;
    /**
     * Divisor in every bytes-per-row computation and in the BMP1 packing loop; that loop shifts by
     * 7 - n, so it relies on the value 8 set in the static block.
     */
    public static int bitsPerByte;
    /**
     * One row of ARGB ints filled by getPixels; it is reallocated only when the bitmap width
     * differs from its length.
     */
    private int[] pixelRow;
    /**
     * Encoded bytes of one row without padding; encodeRow returns this same array, and the next
     * call overwrites it.
     */
    private byte[] rowBuffer;

    public BmpWriter() {
        this.pixelRow = null;
        this.rowBuffer = null;
    }

    static {
        bitsPerByte = 8;
        TAG = BmpWriter.class.getSimpleName();
    }

    /**
     * Little-endian: 0x1234 is stored as 0x34 then 0x12.
     */
    private static void putShort(short s, byte[] dst, int offset) {
        dst[offset] = (byte) s;
        dst[offset + 1] = (byte) (s >> 8);
    }

    /**
     * Turns one row of ARGB ints into BMP pixel bytes for the format, reusing rowBuffer when its
     * size already fits; saveBmp appends the row padding afterwards.
     */
    private byte[] encodeRow(int[] src, BitmapFormat format) {
        int i;
        int j;
        int count;
        int separateByte;
        if (format != BitmapFormat.BMP24) {
            if (format != BitmapFormat.BMP24GRAY) {
                int gray;
                if (format == BitmapFormat.BMP8GRAY) {
                    count = src.length;
                    // Reallocating whenever the length differs means the returned array is exactly
                    // one row long, so no bytes from a wider earlier row get written.
                    if (this.rowBuffer == null || this.rowBuffer.length != count) {
                        this.rowBuffer = new byte[count];
                    }
                    for (i = 0; i < count; i++) {
                        int color = src[i];
                        // Plain channel average: 0xFF102030 gives blue 48, green 32 and red 16,
                        // and (48 + 32 + 16) / 3 = 32.
                        gray = ((color & 255) + ((color >> 8) & 255)) + ((color >> 16) & 255);
                        this.rowBuffer[i] = (byte) (gray / 3);
                    }
                } else if (format == BitmapFormat.BMP1) {
                    // Ceiling of pixels / 8: 10 pixels give 1 byte plus 1 for the remainder, so 2
                    // bytes.
                    count = src.length / bitsPerByte;
                    if (src.length % bitsPerByte > 0) {
                        count++;
                    }
                    if (this.rowBuffer == null || this.rowBuffer.length != count) {
                        this.rowBuffer = new byte[count];
                    }
                    for (int k = 0; k < count; k++) {
                        separateByte = bitsPerByte;
                        // Pixels left for this byte; with 10 pixels, k = 1 leaves 2, so only the
                        // two high bits of the last byte can be set and the low six stay 0.
                        int realCount = src.length - (bitsPerByte * k);
                        if (realCount < bitsPerByte) {
                            separateByte = realCount;
                        }
                        byte packed = 0;
                        for (int n = 0; n < separateByte; n++) {
                            j = src[(bitsPerByte * k) + n];
                            // The channel sum runs from 0 to 765 and only sums above 700 set the
                            // bit; palette entry 1 from createPalette is white, so every other
                            // pixel is written as black.
                            gray = ((j & 255) + ((j >> 8) & 255)) + ((j >> 16) & 255);
                            // Bright pixels become 1, most significant bit first
                            packed = (byte) (((((byte) (gray > 700 ? 1 : 0)) << (7 - n)) & 255) | packed);
                        }
                        this.rowBuffer[k] = packed;
                    }
                }
            } else {
                // The bitmap is already desaturated, so its channels are written as they are
                separateByte = src.length * 3;
                // Three bytes per pixel, the same layout as BMP24.
                if (this.rowBuffer == null || this.rowBuffer.length != separateByte) {
                    this.rowBuffer = new byte[separateByte];
                }
                for (i = 0; i < separateByte / 3; i++) {
                    int c = src[i];
                    // The low byte of an ARGB int is blue, so bytes go out blue, green, red, as
                    // BMP expects; alpha is dropped.
                    this.rowBuffer[i * 3] = (byte) c;
                    this.rowBuffer[(i * 3) + 1] = (byte) (c >> 8);
                    this.rowBuffer[(i * 3) + 2] = (byte) (c >> 16);
                }
            }
        } else {
            // i is the row length in bytes, three per pixel; alpha is dropped.
            i = src.length * 3;
            if (this.rowBuffer == null || this.rowBuffer.length != i) {
                this.rowBuffer = new byte[i];
            }
            for (j = 0; j < i / 3; j++) {
                int argb = src[j];
                this.rowBuffer[j * 3] = (byte) argb;
                this.rowBuffer[(j * 3) + 1] = (byte) (argb >> 8);
                this.rowBuffer[(j * 3) + 2] = (byte) (argb >> 16);
            }
        }
        return this.rowBuffer;
    }

    /**
     * Little-endian 32-bit store: 54 becomes 0x36, 0, 0, 0.
     */
    private static void putInt(int n, byte[] b, int offset) {
        byte[] bArr = b;
        bArr[offset + 3] = (byte) (n >>> 24);
        bArr[offset + 2] = (byte) (n >> 16);
        bArr[offset + 1] = (byte) (n >> 8);
        bArr[offset] = (byte) n;
    }

    /**
     * Same byte order as putInt.
     */
    private static void putUint32(int n, byte[] b, int offset) {
        byte[] bArr = b;
        int i = offset + 3;
        bArr[i] = (byte) (n >>> 24);
        bArr[offset + 2] = (byte) (n >> 16);
        bArr[offset + 1] = (byte) (n >> 8);
        bArr[offset] = (byte) n;
    }

    /**
     * Each entry is four bytes, stored as a little-endian int so it reads blue, green, red, 0;
     * counts other than 2 or 256 give a zeroed buffer of colorsUsed * 4 bytes.
     */
    private static byte[] createPalette(int colorsUsed) {
        byte[] buffer = new byte[(colorsUsed << 2)];
        int i;
        if (colorsUsed == 2) {
            for (i = 0; i < colorsUsed; i++) {
                // Entry 0 is 0 (black) and entry 1 is 0xFFFFFF (white).
                int c = 16777215 * i;
                putUint32(c, buffer, i << 2);
            }
        } else if (colorsUsed == 256) {
            for (i = 0; i < colorsUsed; i++) {
                // Gray ramp with equal channels: i = 128 gives 0x808080.
                int gray = (i << 8) + i;
                putUint32((i << 16) + gray, buffer, i << 2);
            }
        }
        return buffer;
    }

    /**
     * Returns true once all rows are written and false after a logged IOException; the stream is
     * closed on both paths.
     */
    public final boolean saveBmp(Bitmap srcBitmap, String path, BitmapFormat pictureFormat) {
        Bitmap src = srcBitmap;
        boolean grayscale;
        if (pictureFormat == BitmapFormat.BMP24GRAY || pictureFormat == BitmapFormat.BMP8GRAY || pictureFormat == BitmapFormat.BMP1) {
            grayscale = true;
        } else {
            grayscale = false;
        }
        if (grayscale) {
            // The copy is drawn through a zero-saturation matrix, so its channels come out equal
            // or nearly so, which lets BMP24GRAY write them unchanged and the gray formats average
            // them.
            src = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(src);
            Paint paint = new Paint();
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            canvas.drawBitmap(srcBitmap, 0.0f, 0.0f, paint);
        }
        int bitsPerPixel = pictureFormat == BitmapFormat.BMP1 ? 1 : pictureFormat == BitmapFormat.BMP8GRAY ? 8 : 24;
        // Ceiling of width * bitsPerPixel / 8. For width 10: 24 bits give 30 bytes, 8 bits give
        // 10, and 1 bit gives 10 bits, so 2 bytes.
        int bytePerRow = ((src.getWidth() * bitsPerPixel) / bitsPerByte) + ((src.getWidth() * bitsPerPixel) % bitsPerByte > 0 ? 1 : 0);
        // Rows are padded to a multiple of four bytes
        if (bytePerRow % 4 > 0) {
            // Rounds up to the next multiple of four: 30 becomes 32 and 2 becomes 4.
            bytePerRow = (4 - (bytePerRow % 4)) + bytePerRow;
        }
        // Zero bytes appended after each encoded row; width 10 at 24 bits gives 32 - 30 = 2.
        int appendBytes = bytePerRow - (((src.getWidth() * bitsPerPixel) / bitsPerByte) + ((src.getWidth() * bitsPerPixel) % bitsPerByte > 0 ? 1 : 0));
        int imageSize = bytePerRow * src.getHeight();
        // Size of the color table in bytes
        switch (pictureFormat) {
            case BMP1:
                // bytePerRow now holds the palette size in bytes: 2 entries * 4 = 8, or 256 * 4 =
                // 1024.
                bytePerRow = 8;
                break;
            case BMP8GRAY:
                bytePerRow = 4096 >> 2;
                break;
            default:
                bytePerRow = 0;
                break;
        }
        imageSize += bytePerRow;
        BitmapFileHeader fileHeader = new BitmapFileHeader();
        // The whole file is the 14-byte file header, the 40-byte info header, the palette and the
        // pixel data; for a 10 x 2 BMP8GRAY image that is 54 + 1024 + 2 * 12 = 1102.
        fileHeader.fileSize = imageSize + 14 + 40;
        // Pixel data starts right after both headers and the palette.
        fileHeader.dataOffset = 14 + 40 + bytePerRow;
        BitmapInfoHeader infoHeader = new BitmapInfoHeader();
        infoHeader.headerSize = 40;
        infoHeader.width = src.getWidth();
        infoHeader.height = src.getHeight();
        infoHeader.bitCount = (short) bitsPerPixel;
        // Pixel data only, without the palette added above.
        infoHeader.imageSize = imageSize - bytePerRow;
        byte[] fileHeaderBytes = new byte[14];
        // File header layout: signature at 0, size at 2, two reserved shorts at 6 and 8, data
        // offset at 10.
        putShort(fileHeader.signature, fileHeaderBytes, 0 + 0);
        putInt(fileHeader.fileSize, fileHeaderBytes, 0 + 2);
        putShort(fileHeader.reserved1, fileHeaderBytes, 0 + 6);
        putShort(fileHeader.reserved2, fileHeaderBytes, 0 + 8);
        putInt(fileHeader.dataOffset, fileHeaderBytes, 0 + 10);
        byte[] infoHeaderBytes = new byte[40];
        // The info header is written from the defaults in BitmapInfoHeader except width, height,
        // bitCount and imageSize, so colorsUsed stays 0.
        putInt(infoHeader.headerSize, infoHeaderBytes, 0);
        putInt(infoHeader.width, infoHeaderBytes, 0 + 4);
        putInt(infoHeader.height, infoHeaderBytes, 0 + 8);
        putShort(infoHeader.planes, infoHeaderBytes, 0 + 12);
        putShort(infoHeader.bitCount, infoHeaderBytes, 0 + 14);
        putInt(infoHeader.compression, infoHeaderBytes, 0 + 16);
        putInt(infoHeader.imageSize, infoHeaderBytes, 0 + 20);
        putInt(infoHeader.xPelsPerMeter, infoHeaderBytes, 0 + 24);
        putInt(infoHeader.yPelsPerMeter, infoHeaderBytes, 0 + 28);
        putInt(infoHeader.colorsUsed, infoHeaderBytes, 0 + 32);
        putInt(infoHeader.colorsImportant, infoHeaderBytes, 0 + 36);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(new File(path));
            os.write(fileHeaderBytes, 0, fileHeaderBytes.length);
            os.write(infoHeaderBytes, 0, infoHeaderBytes.length);
            // bytePerRow is reused again, now as the palette entry count; it must match the byte
            // sizes chosen above, because dataOffset counts on them.
            if (pictureFormat == BitmapFormat.BMP1) {
                bytePerRow = 2;
            } else if (pictureFormat == BitmapFormat.BMP8GRAY) {
                bytePerRow = 256;
            } else {
                bytePerRow = 0;
            }
            if (bytePerRow > 0) {
                os.write(createPalette(bytePerRow));
            }
            byte padByte = (byte) 0;
            byte[] padding = new byte[]{padByte};
            // Rows are stored bottom-up
            for (int row = src.getHeight() - 1; row >= 0; row--) {
                // Allocated once per width, so one array serves every row.
                if (this.pixelRow == null || this.pixelRow.length != src.getWidth()) {
                    this.pixelRow = new int[src.getWidth()];
                }
                // Reads exactly one row (height 1) starting at column 0.
                src.getPixels(this.pixelRow, 0, src.getWidth(), 0, row, src.getWidth(), 1);
                os.write(encodeRow(this.pixelRow, pictureFormat));
                // Padding goes out one zero byte per write call.
                for (int i = 0; i < appendBytes; i++) {
                    os.write(padding);
                }
            }
        } catch (IOException e) {
            Log.f(TAG, "IOException", e);
            return false;
        } finally {
            if (os != null) {
                // Runs on both the success and the IOException path.
                FileMimeTypes.closeQuietly(os);
            }
        }
        return true;
    }

    /**
     * Default field values for the 40-byte info header; saveBmp overwrites width, height, bitCount
     * and imageSize, and planes stays 1 and compression 0.
     */
    public final class BitmapInfoHeader {
        int headerSize = 40;
        int width = 0;
        int height = 0;
        short planes = 1;
        short bitCount = 1;
        int compression = 0;
        int imageSize = 0;
        int xPelsPerMeter = 3780;
        int yPelsPerMeter = 3780;
        int colorsUsed = 0;
        int colorsImportant = 0;
    }

    /**
     * File header fields; saveBmp fills fileSize and dataOffset and writes the rest as set here.
     */
    public final class BitmapFileHeader {
        short signature = 19778;
        int fileSize = 0;
        short reserved1 = 0;
        short reserved2 = 0;
        int dataOffset = 0;
    }
}
