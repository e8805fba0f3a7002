/*
 * Keeps the four-word MD5 state and a 64-byte buffer; update fills the buffer and runs transform
 * on each full block, and doFinal emits the state and resets it for reuse.
 */
package unnamed;

/**
 * The MD5 block function over whole 64-byte blocks. It adds no padding: callers append 0x80 and
 * the bit length themselves, and doFinal writes the state reached after the last full block.
 */
public final class Md5Digest implements Digest {
    /**
     * Rotation amounts, four per round: entry (round * 4 + step % 4), so step 17 uses index 5,
     * which is 9.
     */
    private static final int[] SHIFT = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
    private static final int[] K = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // Each constant is the integer part of |sin(i + 1)| times 2^32, kept as its low 32
            // bits.
            K[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private final int[] state = new int[4];
    private final byte[] block = new byte[64];
    private int fill;

    public Md5Digest() {
        reset();
    }

    private void reset() {
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        fill = 0;
    }

    @Override
    public void update(byte[] data, int pos, int len) {
        for (int i = 0; i < len; i++) {
            // Bytes left in the buffer when doFinal runs are dropped by its reset.
            block[fill++] = data[pos + i];
            if (fill == 64) {
                transform();
                fill = 0;
            }
        }
    }

    @Override
    public void doFinal(byte[] out) {
        for (int i = 0; i < 16; i++) {
            // Little-endian output: byte i is byte (i % 4) of word i / 4, so byte 5 is state[1]
            // shifted right by 8.
            out[i] = (byte) (state[i >> 2] >>> ((i & 3) << 3));
        }
        reset();
    }

    @Override
    public int getLength() {
        return 16;
    }

    private void transform() {
        int[] x = new int[16];
        for (int i = 0; i < 64; i++) {
            // Packs the block into sixteen little-endian words; bytes are masked to 0..255 so sign
            // extension cannot set high bits.
            x[i >> 2] |= (block[i] & 255) << ((i & 3) << 3);
        }
        int a = state[0], b = state[1], c = state[2], d = state[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                // Second-round message order: step 16 gives (80 + 1) & 15 = 1.
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            // Rotates the four registers each step: the old d becomes a, and only b gets the newly
            // mixed value.
            int t = d;
            d = c;
            c = b;
            b = b + Integer.rotateLeft(a + f + K[i] + x[g], SHIFT[(i >> 4 << 2) | (i & 3)]);
            a = t;
        }
        // Adding the block's result to the previous state chains blocks together.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }
}
