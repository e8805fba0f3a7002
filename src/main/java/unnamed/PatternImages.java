/*
 * Builds each tile from isSet, which decides one pixel at a time from the preset name, and
 * getImageData packs the 8 rows into a PNG made of signature, IHDR, IDAT and IEND chunks, each
 * written by chunk. Nothing is cached, so every call rebuilds and recompresses the tile.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The pictures of the preset patterns (a:pattFill prst): an 8 by 8 tile as a grey PNG, the
 * pattern's foreground white on a black background, which the renderer tints with the fill's
 * colours (TintUtil). Unknown presets give the 50 percent pattern.
 */
public final class PatternImages {
    private static final int SIZE = 8;
    /** Ordered dither thresholds (0..63) for the percent patterns. */
    private static final int[][] BAYER = {
            {0, 32, 8, 40, 2, 34, 10, 42}, {48, 16, 56, 24, 50, 18, 58, 26},
            {12, 44, 4, 36, 14, 46, 6, 38}, {60, 28, 52, 20, 62, 30, 54, 22},
            {3, 35, 11, 43, 1, 33, 9, 41}, {51, 19, 59, 27, 49, 17, 57, 25},
            {15, 47, 7, 39, 13, 45, 5, 37}, {63, 31, 55, 23, 61, 29, 53, 21}};

    private PatternImages() {
    }

    /** Whether the tile's pixel (x, y) is foreground in the preset. */
    static boolean isSet(String preset, int x, int y) {
        // Both diagonal indices stay in 0..7. floorMod keeps down non-negative when y is greater
        // than x, so x=1, y=3 gives 6 rather than -2. Plain % is enough for up because x+y is
        // never negative.
        int down = Math.floorMod(x - y, SIZE);
        int up = (x + y) % SIZE;
        // A null preset is switched on as "" and so reaches the default 50 percent pattern.
        switch (preset == null ? "" : preset) {
            case "horz": return y % 8 == 0;
            case "ltHorz": return y % 4 == 0;
            case "narHorz": return y % 2 == 0;
            case "dkHorz": return y % 4 < 2;
            case "dashHorz": return y % 4 == 0 && x < 4;
            case "vert": return x % 8 == 0;
            case "ltVert": return x % 4 == 0;
            case "narVert": return x % 2 == 0;
            case "dkVert": return x % 4 < 2;
            case "dashVert": return x % 4 == 0 && y < 4;
            case "dnDiag": case "ltDnDiag": return down % 4 == 0;
            case "dkDnDiag": return down % 4 < 2;
            case "wdDnDiag": return down < 3;
            case "dashDnDiag": return down % 4 == 0 && y % 4 < 2;
            case "upDiag": case "ltUpDiag": return up % 4 == 0;
            case "dkUpDiag": return up % 4 < 2;
            case "wdUpDiag": return up < 3;
            case "dashUpDiag": return up % 4 == 0 && y % 4 < 2;
            case "cross": case "lgGrid": return x == 0 || y == 0;
            case "smGrid": return x % 4 == 0 || y % 4 == 0;
            case "dotGrid": return x % 2 == 0 && y == 0 || y % 2 == 0 && x == 0;
            case "diagCross": return down % 4 == 0 || up % 4 == 0;
            case "smCheck": return (x / 2 + y / 2) % 2 == 0;
            case "lgCheck": return (x / 4 + y / 4) % 2 == 0;
            // Measured from the tile's centre at (3.5, 3.5): pixel (3,3) lies 1 away and is set,
            // while (0,0) lies 7 away and is not.
            case "solidDmnd": return Math.abs(x - 3.5) + Math.abs(y - 3.5) <= 3;
            // Every such distance is a whole number, because the two halves always add up, so the
            // exact == is reliable. For example, (0,3) gives 3.5 + 0.5 = 4 and is on the outline.
            case "openDmnd": return Math.abs(x - 3.5) + Math.abs(y - 3.5) == 4;
            default:
                int percent = 50;
                if (preset != null && preset.startsWith("pct")) {
                    try {
                        // "pct25" parses to 25. A suffix that is not a number falls back to 50.
                        percent = Integer.parseInt(preset.substring(3));
                    } catch (NumberFormatException e) {
                        percent = 50;
                    }
                }
                // With pct25 the cut is 25*64/100 = 16 in integer maths, so only cells whose
                // threshold is below 16 are set. pct100 gives 64, which is above every threshold,
                // so the whole tile is set.
                return BAYER[y][x] < percent * 64 / 100;
        }
    }

    /** The preset's tile as PNG bytes. */
    public static byte[] getImageData(String preset) {
        // Each row holds a filter byte and then 8 pixel bytes, so the buffer is 8*9 = 72 bytes.
        byte[] raw = new byte[SIZE * (SIZE + 1)];
        for (int y = 0; y < SIZE; y++) {
            raw[y * (SIZE + 1)] = 0; // no row filter
            for (int x = 0; x < SIZE; x++) {
                raw[y * (SIZE + 1) + 1 + x] = (byte) (isSet(preset, x, y) ? 0xFF : 0);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(header);
            out.writeInt(SIZE);
            out.writeInt(SIZE);
            out.write(new byte[]{8, 0, 0, 0, 0}); // 8-bit grey, no interlace
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // The stream must be closed here, before toByteArray is read below, so that the
            // deflater writes its final block. Without that the IDAT body would be cut short.
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(data)) {
                deflate.write(raw);
            }
            chunk(png, "IDAT", data.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the length, the type, the body and then a CRC taken over the type and body only, all
     * big-endian through DataOutputStream. The cast keeps the low 32 bits of the checksum.
     */
    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(body.length);
        byte[] name = type.getBytes("US-ASCII");
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
