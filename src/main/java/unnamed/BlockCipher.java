package unnamed;

/**
 * RC4, the stream cipher of password-protected binary Office documents. The key stream runs on
 * across calls until setKey starts it again, and encrypting and decrypting are the same step.
 */
public final class BlockCipher implements Cipher2 {
    private final int[] s = new int[256];
    private int i;
    private int j;
    private boolean keyed;

    public BlockCipher(CipherConfig config) {
    }

    @Override
    public CipherResult setKey(CipherMode mode, byte[] key) {
        for (int n = 0; n < 256; n++) {
            s[n] = n;
        }
        for (int n = 0, m = 0; n < 256; n++) {
            m = (m + s[n] + (key[n % key.length] & 255)) & 255;
            int t = s[n];
            s[n] = s[m];
            s[m] = t;
        }
        i = 0;
        j = 0;
        keyed = true;
        return CipherResult.OK;
    }

    @Override
    public CipherResult encrypt(byte[] data, int pos, int len, byte[] dest) {
        if (!keyed) {
            return CipherResult.NO_KEY;
        }
        for (int n = 0; n < len; n++) {
            i = (i + 1) & 255;
            j = (j + s[i]) & 255;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            dest[n] = (byte) (data[pos + n] ^ s[(s[i] + s[j]) & 255]);
        }
        return CipherResult.OK;
    }

    @Override
    public CipherResult decrypt(byte[] data, int pos, int len, byte[] dest) {
        return encrypt(data, pos, len, dest);
    }
}
