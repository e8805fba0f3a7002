package unnamed;

/**
 * A keyed cipher over byte ranges; data is written to dest from index 0.
 */
public interface Cipher2 {
    CipherResult setKey(CipherMode mode, byte[] key);

    CipherResult encrypt(byte[] data, int pos, int len, byte[] dest);

    CipherResult decrypt(byte[] data, int pos, int len, byte[] dest);
}
