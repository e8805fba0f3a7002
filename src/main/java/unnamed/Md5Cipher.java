/*
 * Derives a 16-byte secret into state from a password and a key input, then keys cipher from it
 * for block work. deriveKey must run first. verifyChecksum hashes part of state with a position to
 * set the CHECK key. verifyKey uses that key to decrypt two blocks and checks that one is the hash
 * of the other. digest and cipher are shared by every method.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class Md5Cipher {

    public void deriveKey(short[] pass, byte[] key) {
        // Generate the derived key
        byte[] tmp = new byte[64];

        // Compress the password into the tmp buf.
        int i;
        // Copies at most 16 chars, two bytes each, and stops at the first zero, so pass must hold
        // a zero or have at least 16 entries. For "abc", i ends at 3 and bytes 0 to 5 are filled.
        for (i = 0; i < 16 && pass[i] != 0; i++) {
            ByteUtils.putShort(tmp, i * 2, pass[i]);
        }

        // Append the separator block.
        ByteUtils.putByte(tmp, i * 2, 0x80);

        // Append the size.
        ByteUtils.putByte(tmp, 56, (i << 4) & 0xFF);
        // Bytes 56 and 57 take i << 4 and i >> 4. That is i*16, the bit count of the i*2 copied
        // bytes, split low byte first, so i = 3 gives 48 and 0.
        ByteUtils.putByte(tmp, 57, i >> 4);

        // Hash the contents of tmp.
        digest.update(tmp, 0, tmp.length);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(tmp);
            byte[] dig2 = md5.digest();
            boolean eq = Arrays.equals(tmp, dig2);
        } catch (NoSuchAlgorithmException e) {

        }
        // doFinal writes the digest over the start of tmp, and the loop below reads only its first
        // 5 bytes.
        digest.doFinal(tmp);

        // Generate the derived key by repeatedly
        // hashing the output of the first stage.
        for (i = 0; i < 16; i++) {
            // Feeds 16 rounds of 5 + 16 bytes, 336 in all. key is only read here, and the result
            // goes to state, not key.
            digest.update(tmp, 0, 5);
            digest.update(key, 0, 16);
        }

        ByteUtils.putByte(tmp, 16, 0x80);
        // The fill end is exclusive, so indices 17 through 62 are cleared.
        Arrays.fill(tmp, 17, tmp.length - 1, (byte) 0);
        ByteUtils.putByte(tmp, 56, 0x80);
        ByteUtils.putByte(tmp, 57, 10);
        digest.update(tmp, 16, tmp.length - 16);

        // Store the hash of the result.
        digest.doFinal(this.state);
    }

    public boolean decryptBlock(byte[] data, int pos, int len, byte[] dest) {
        return this.cipher.decrypt(data, pos, len, dest) == CipherResult.OK;
    }

    public boolean encryptBlock(byte[] data, int pos, int len, byte[] dest) {
        return this.cipher.encrypt(data, pos, len, dest) == CipherResult.OK;
    }

    public boolean verifyKey(byte[] keyBlock, byte[] magic) {
        // verifyChecksum(0) also installs the CHECK key that both decrypt calls below rely on.
        if (!verifyChecksum(0)) {
            return false;
        }

        int size = 16;
        byte[] hash = new byte[size];
        byte[] block = new byte[64];

        // Decrypt the contents of key block.
        this.cipher.decrypt(keyBlock, 0, size, block);
        ByteUtils.putByte(block, size, 0x80);
        Arrays.fill(block, size + 1, block.length - 1, (byte) 0);
        // Byte 57 stays zero, so the two bytes read 0x80, which is 128 bits, the 16 decrypted
        // bytes.
        ByteUtils.putByte(block, 56, 0x80);

        // Hash the decrypted key block.
        digest.update(block, 0, block.length);
        digest.doFinal(hash);

        // Decrypt the contents of the magic value.
        cipher.decrypt(magic, 0, size, block);

        boolean eq = Arrays.equals(ByteUtils.subArray(block, 0, size), hash);
        return eq;
    }

    public int computeHash(byte[] data) {
        int size = 16;
        byte[] hash = new byte[size];
        byte[] block = new byte[64];
        System.arraycopy(data, 0, block, 0, size);
        block[size] = (byte) 0x80;
        block[56] = (byte) 0x80;
        digest.update(block, 0, block.length);

        digest.doFinal(hash);
        // The encrypted hash overwrites the first 16 bytes of data.
        cipher.encrypt(hash, 0, hash.length, data);
        return digest.getLength();
    }

    public Md5Cipher() {
        this.digest = new Md5Digest();
        this.cipher = new BlockCipher(CipherConfig.DEFAULT);
        this.state = new byte[16];
    }

    private Digest digest;
    private Cipher2 cipher;
    private byte[] state;

    public boolean verifyChecksum(int pos) {
        byte[] buffer = new byte[64];
        System.arraycopy(this.state, 0, buffer, 0, 5);
        ByteUtils.putInt(buffer, 5, pos);
        ByteUtils.putByte(buffer, 9, 0x80);
        // 72 is 9 bytes times 8: the 5 state bytes plus the 4-byte pos.
        ByteUtils.putByte(buffer, 56, 72);
        this.digest.update(buffer, 0, buffer.length);
        this.digest.doFinal(buffer);
        return this.cipher.setKey(CipherMode.CHECK, ByteUtils.subArray(buffer, 0, this.digest.getLength())) == CipherResult.OK;
    }
}
