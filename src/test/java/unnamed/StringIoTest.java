/*
 * Checks that StringIo writes a string as UTF-16LE padded with zeros to a fixed byte length, reads
 * it back up to the terminator, and rejects text that does not fit.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StringIoTest {
    @Test
    public void writesPaddedUtf16AndReadsToTerminator() {
        BinaryWriter out = new BinaryWriter();
        StringIo.writeFixedString(out, "ab", 6);
        StringIo.writeFixedString(out, "文", 2);
        out.writeInt(7);
        // "ab" takes 4 of its 6 bytes plus two zero bytes. The single character fills its 2 bytes
        // exactly, with no terminator, and the int follows little-endian.
        assertArrayEquals(new byte[]{'a', 0, 'b', 0, 0, 0, (byte) 0x87, 0x65, 7, 0, 0, 0}, out.toByteArray());

        BinaryReader in = new BinaryReader(out.toByteArray());
        assertEquals("ab", StringIo.readFixedString(in, 6));
        assertEquals("文", StringIo.readFixedString(in, 2));
        assertEquals(7, in.readInt());

        // Four characters need 8 bytes, more than the 6 allowed, so the write must throw.
        try {
            StringIo.writeFixedString(new BinaryWriter(), "abcd", 6);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
