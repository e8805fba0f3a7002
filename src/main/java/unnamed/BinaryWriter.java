/*
 * Bytes come out in the order of the calls, and toByteArray copies what has been written so far.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Writes little-endian numbers into a growing byte array.
 */
public final class BinaryWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeByte(int value) {
        out.write(value);
    }

    public void writeShort(int value) {
        // write keeps only the low 8 bits, so 0x1234 gives 0x34 then 0x12.
        out.write(value);
        out.write(value >> 8);
    }

    public void writeInt(int value) {
        writeShort(value);
        writeShort(value >> 16);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
