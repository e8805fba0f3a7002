/*
 * Each read moves the wrapped buffer's position past the bytes it took, and skip moves it on
 * without reading; a read past the end throws BufferUnderflowException.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads little-endian numbers from a byte array, front to back.
 */
public final class BinaryReader {
    private final ByteBuffer buffer;

    public BinaryReader(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public void skip(int count) {
        buffer.position(buffer.position() + count);
    }
}
