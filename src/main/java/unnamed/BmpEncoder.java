/*
 * Writes an Android Bitmap to an uncompressed BMP file at 24, 8 or 1 bit per pixel. saveBitmap can
 * first turn the image gray, then works out row padding and sizes and writes a 14-byte file header
 * and a 40-byte info header, both little-endian. For 8-bit and 1-bit output it adds a palette,
 * then converts each row through toPixelBytes, last row first. The buffers pixelRow and rowBytes
 * are reused across rows and calls, so one instance should not run two saves at once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BmpEncoder {
    /**
     * Scratch buffers are reallocated only when the needed length changes. toPixelBytes returns
     * rowBytes itself, so its contents hold only until the next row is converted.
     */
    private int[] pixelRow = null;
    private byte[] rowBytes = null;

    public final class BmpFileHeader {
        short signature = 19778;
        int fileSize = 0;
        short reserved1 = 0;
        short reserved2 = 0;
        int dataOffset = 0;
    }

    public final class BmpInfoHeader {
        int headerSize = 40;
        int width = 0;
        int height = 0;
        short planes = 1;
        short bitCount = 1;
        int compression = 0;
        int imageSize = 0;
        int xPixelsPerMeter = 3780;
        int yPixelsPerMeter = 3780;
        int colorsUsed = 0;
        int colorsImportant = 0;
    }

    private static void putShort(short value, byte[] dest, int pos) {
        dest[pos] = (byte) value;
        dest[pos + 1] = (byte) (value >> 8);
    }

    /**
     * Converts one row of ARGB ints into BMP pixel bytes for the given format, writing into the
     * shared rowBytes buffer.
     */
    private byte[] toPixelBytes(int[] pixels, BitmapFormat format) {
        int length = pixels.length;
        if (format == BitmapFormat.BMP24 || format == BitmapFormat.BMP24GRAY) {
            int size = length * 3;
            if (this.rowBytes == null || this.rowBytes.length != size) {
                this.rowBytes = new byte[size];
            }

            for (int i = 0; i < length; ++i) {
                // A pixel of exactly 0 (transparent black) is written as 0xFFFFFF so it shows as
                // white. Other pixels keep their RGB and lose alpha, and putRgb24 stores the bytes
                // as blue, green, red.
                if (pixels[i] == 0) {
                    putRgb24(16777215, this.rowBytes, i * 3);
                } else {
                    putRgb24(pixels[i], this.rowBytes, i * 3);
                }
            }
        } else if (format == BitmapFormat.BMP8GRAY) {
            if (this.rowBytes == null || this.rowBytes.length != length) {
                this.rowBytes = new byte[length];
            }

            for (int i = 0; i < length; ++i) {
                int red = pixels[i] >> 16 & 255;
                int blue = pixels[i] & 255;
                int green = pixels[i] >> 8 & 255;
                // Plain average of the three channels: red 90, green 60 and blue 30 give 60. That
                // value is also the palette index, since the 256-entry palette is a gray ramp.
                this.rowBytes[i] = (byte) ((red + blue + green) / 3);
            }
        } else if (format == BitmapFormat.BMP1) {
            int size = length / 8 + (length % 8 > 0 ? 1 : 0);
            if (this.rowBytes == null || this.rowBytes.length != size) {
                this.rowBytes = new byte[size];
            }

            for (int i = 0; i < size; ++i) {
                byte packed = 0;
                // The last byte may hold fewer than 8 pixels: with 10 pixels the second byte packs
                // 2 of them and leaves its low 6 bits zero.
                int count = pixels.length - i * 8 < 8 ? pixels.length - i * 8 : 8;

                // one bit per pixel, most significant bit first; bright pixels become 1
                for (int bit = 0; bit < count; ++bit) {
                    int pixel = pixels[i * 8 + bit];
                    // The bit is set when the channel sum is above 700. Pure white sums to 765 and
                    // becomes 1, the white palette entry; 224 in each channel sums to 672 and
                    // becomes 0, black.
                    packed = (byte) ((byte) ((pixel >> 16 & 255) + (pixel & 255) + (pixel >> 8 & 255) > 700 ? 1 : 0) << 7 - bit & 255 | packed);
                }

                this.rowBytes[i] = packed;
            }
        }

        return this.rowBytes;
    }

    private static void putInt(int value, byte[] dest, int pos) {
        dest[pos] = (byte) value;
        dest[pos + 1] = (byte) (value >> 8);
        dest[pos + 2] = (byte) (value >> 16);
        dest[pos + 3] = (byte) (value >>> 24);
    }

    /**
     * Same little-endian layout as putInt. For palette entries up to 0xFFFFFF this gives blue,
     * green, red, then a zero reserved byte.
     */
    private static void putIntRaw(int value, byte[] dest, int pos) {
        dest[pos] = (byte) value;
        dest[pos + 1] = (byte) (value >> 8);
        dest[pos + 2] = (byte) (value >> 16);
        dest[pos + 3] = (byte) (value >>> 24);
    }

    private static void putRgb24(int value, byte[] dest, int pos) {
        dest[pos] = (byte) value;
        dest[pos + 1] = (byte) (value >> 8);
        dest[pos + 2] = (byte) (value >> 16);
    }

    /**
     * Builds the palette at 4 bytes per entry. 256 entries give a gray ramp where entry i is (i,
     * i, i), for example 128 gives 0x808080. 2 entries give black then white, and any other count
     * gives all-zero entries.
     */
    private static byte[] buildPalette(int entryCount) {
        byte[] palette = new byte[entryCount << 2];
        int index;
        if (entryCount == 256) {
            index = 0;
        } else {
            if (entryCount == 2) {
                putIntRaw(0, palette, 0);
                putIntRaw(16777215, palette, 4);
            }

            return palette;
        }

        while (index < entryCount) {
            int gray = (index << 16) + (index << 8) + index;
            putIntRaw(gray, palette, index << 2);
            ++index;
        }

        return palette;
    }

    public final boolean saveBitmap(Bitmap pictureBitmap, String outPath, BitmapFormat format) {
        // Each gray format is first drawn through a zero-saturation color matrix onto a new
        // RGB_565 bitmap, which replaces the input for the rest of the method.
        boolean toGray = (format == BitmapFormat.BMP24GRAY
                || format == BitmapFormat.BMP8GRAY
                || format == BitmapFormat.BMP1);//是否改成黑白的 答案是的
        if (toGray) {
            int h = pictureBitmap.getHeight();
            Bitmap grayBmp = Bitmap.createBitmap(pictureBitmap.getWidth(), h, Bitmap.Config.RGB_565);
            Canvas cvGray = new Canvas(grayBmp);
            Paint paintGray = new Paint();
            ColorMatrix cmMatrixGray = new ColorMatrix();
            cmMatrixGray.setSaturation(0.0f);
            paintGray.setColorFilter(new ColorMatrixColorFilter(cmMatrixGray));
            cvGray.drawBitmap(pictureBitmap, 0.0f, 0.0f, paintGray);
            pictureBitmap = grayBmp;
        }
        int bitsPerPixel = (format == BitmapFormat.BMP1 ? 1 : ( format == BitmapFormat.BMP8GRAY ? 8 : 24));
        int rowPixels = pictureBitmap.getWidth();
        // Bytes in one unpadded row, rounding a partial byte up: width 10 gives 30 bytes at 24
        // bits and 2 bytes at 1 bit.
        int rowBytes1 = rowPixels * bitsPerPixel / 8 + (rowPixels * bitsPerPixel % 8 > 0 ? 1 : 0);
        int remainder = rowBytes1 % 4;
        // Rows are padded to a multiple of 4 bytes, so 30 becomes 32 and 2 becomes 4.
        int rowPaddedBytes = (remainder > 0 ? 4 - remainder + rowBytes1 : rowBytes1);
        // from here on: number of padding bytes per row
        rowBytes1 = rowPaddedBytes - rowBytes1;
        int imageHeight = pictureBitmap.getHeight();
        int pixelDataLen = rowPaddedBytes * imageHeight;
        // Adds the palette length: 8 bytes for 1-bit (2 entries), 1024 for 8-bit (256 entries),
        // none for 24-bit.
        int paletteAndPixelLen = (format == BitmapFormat.BMP1 ? 8 : ( format == BitmapFormat.BMP8GRAY ? 1024 : 0)) + pixelDataLen;
        BmpFileHeader bfh = new BmpFileHeader();
        // 54 is the 14-byte file header plus the 40-byte info header.
        bfh.fileSize = paletteAndPixelLen + 54;
        // Pixel data starts right after the headers and palette, for example at 54 + 1024 = 1078
        // for 8-bit gray.
        bfh.dataOffset = 54 + paletteAndPixelLen - pixelDataLen;
        BmpInfoHeader bih = new BmpInfoHeader();
        bih.headerSize = 40;
        bih.width = rowPixels;
        bih.height = imageHeight;
        bih.bitCount = (short) bitsPerPixel;
        bih.imageSize = pixelDataLen;

        byte[] fileHeaderBytes = new byte[14];
        putShort(bfh.signature, fileHeaderBytes, 0);
        putInt(bfh.fileSize, fileHeaderBytes, 2);
        putShort(bfh.reserved1, fileHeaderBytes, 6);
        putShort(bfh.reserved2, fileHeaderBytes, 8);
        putInt(bfh.dataOffset, fileHeaderBytes, 10);
        byte[] infoHeaderBytes = new byte[40];
        putInt(bih.headerSize, infoHeaderBytes, 0);
        putInt(bih.width, infoHeaderBytes, 4);
        putInt(bih.height, infoHeaderBytes, 8);
        putShort(bih.planes, infoHeaderBytes, 12);
        putShort(bih.bitCount, infoHeaderBytes, 14);
        putInt(bih.compression, infoHeaderBytes, 16);
        putInt(bih.imageSize, infoHeaderBytes, 20);
        putInt(bih.xPixelsPerMeter, infoHeaderBytes, 24);
        putInt(bih.yPixelsPerMeter, infoHeaderBytes, 28);
        putInt(bih.colorsUsed, infoHeaderBytes, 32);
        putInt(bih.colorsImportant, infoHeaderBytes, 36);

        FileOutputStream fos = null;
        try {
            File outFile = new File(outPath);
            fos = new FileOutputStream(outFile);
            fos.write(fileHeaderBytes, 0, fileHeaderBytes.length);
            fos.write(infoHeaderBytes, 0, infoHeaderBytes.length);
            // This palette size must match the length added into paletteAndPixelLen, or dataOffset
            // would not point at the pixel data.
            int paletteSize = 0;
            if (format == BitmapFormat.BMP1) {
                paletteSize = 2;
            } else if (format == BitmapFormat.BMP8GRAY) {
                paletteSize = 256;
            }
            if (paletteSize > 0) {
                byte[] colorPalette = buildPalette(paletteSize);
                fos.write(colorPalette);
            }
            byte[] fillbit = new byte[]{0};

            // BMP rows are stored bottom-up
            for (int row = imageHeight - 1; row >= 0; --row) {
                // From here imageHeight is reused, first as the row width and then as the padding
                // counter. The loop variable row already holds the original height.
                imageHeight = pictureBitmap.getWidth();
                if (this.pixelRow == null || this.pixelRow.length != imageHeight) {
                    this.pixelRow = new int[imageHeight];
                }

                pictureBitmap.getPixels(this.pixelRow, 0, imageHeight, 0, row, imageHeight, 1);
                byte[] pixelBytes = this.toPixelBytes(this.pixelRow, format);
                fos.write(pixelBytes);

                // Writes rowBytes1 zero bytes, which by now is the padding count per row.
                for (imageHeight = 0; imageHeight < rowBytes1; ++imageHeight) {
                    fos.write(fillbit);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // An IO failure returns false and leaves whatever part of the file was already
            // written.
            return false;
        } finally {
            if (fos != null) {
                FileMimeTypes.closeQuietly(fos);
            }
        }

        return true;
    }
}
