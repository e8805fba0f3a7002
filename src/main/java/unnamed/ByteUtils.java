/*
 * Writes values least significant byte first; for example, putInt(dest, 0, 0x12345678) stores 78
 * 56 34 12.
 */
package unnamed;

import java.util.Arrays;

/**
 * Little-endian writes into byte arrays, and sub-array copies.
 */
public final class ByteUtils {
    public static void putByte(byte[] dest, int pos, int value) {
        dest[pos] = (byte) value;
    }

    public static void putShort(byte[] dest, int pos, short value) {
        dest[pos] = (byte) value;
        dest[pos + 1] = (byte) (value >> 8);
    }

    public static void putInt(byte[] dest, int pos, int value) {
        dest[pos] = (byte) value;
        dest[pos + 1] = (byte) (value >> 8);
        dest[pos + 2] = (byte) (value >> 16);
        dest[pos + 3] = (byte) (value >>> 24);
    }

    /**
     * Arrays.copyOfRange pads with zeros past the end of src and throws when pos is past the end
     * or len is negative.
     */
    public static byte[] subArray(byte[] src, int pos, int len) {
        return Arrays.copyOfRange(src, pos, pos + len);
    }
}
