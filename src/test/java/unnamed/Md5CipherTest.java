/*
 * Checks the MD5-and-RC4 block cipher against a reference built from the JDK's MessageDigest and
 * ARCFOUR cipher, then checks password verification. A key is derived once per cipher from the
 * password and a fixed salt. Calling verifyChecksum with a block number sets up that block's key
 * before a block is encrypted or decrypted.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Md5CipherTest {
    /**
     * Sixteen ASCII bytes, used as the salt by both the cipher and the reference digest.
     */
    private static final byte[] SALT = "salt-of-16-bytes".getBytes(StandardCharsets.US_ASCII);

    /**
     * Passes the password as UTF-16 code units, padded with zeros to 16 entries.
     */
    private static Md5Cipher keyed(String password) {
        Md5Cipher c = new Md5Cipher();
        c.deriveKey(Arrays.copyOf(toShorts(password), 16), SALT);
        return c;
    }

    private static short[] toShorts(String s) {
        short[] r = new short[s.length()];
        for (int i = 0; i < r.length; i++) {
            r[i] = (short) s.charAt(i);
        }
        return r;
    }

    @Test
    public void blockKeyFollowsOfficeRc4Scheme() throws Exception {
        // MD5 of the UTF-16LE password, 16 rounds of (5 bytes of it + salt), then per block number
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] h0 = md5.digest("Pässword".getBytes(StandardCharsets.UTF_16LE));
        for (int i = 0; i < 16; i++) {
            md5.update(h0, 0, 5);
            md5.update(SALT);
        }
        byte[] h1 = md5.digest();
        md5.update(h1, 0, 5);
        byte[] blockKey = md5.digest(new byte[]{3, 0, 0, 0});
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(blockKey, "ARCFOUR"));
        byte[] plain = "some document bytes".getBytes(StandardCharsets.US_ASCII);

        Md5Cipher c = keyed("Pässword");
        // Block 3 matches the reference key, which hashes the block number as the little-endian
        // bytes {3, 0, 0, 0}.
        assertTrue(c.verifyChecksum(3));
        byte[] out = new byte[plain.length];
        assertTrue(c.encryptBlock(plain, 0, plain.length, out));
        assertArrayEquals(rc4.doFinal(plain), out);

        // Setting up block 3 again restarts the RC4 keystream, which decryption needs in order to
        // get the plaintext back.
        assertTrue(c.verifyChecksum(3));
        byte[] back = new byte[plain.length];
        assertTrue(c.decryptBlock(out, 0, out.length, back));
        assertArrayEquals(plain, back);
    }

    @Test
    public void verifiesRightPasswordOnly() {
        byte[] verifier = "verifier16bytes!".getBytes(StandardCharsets.US_ASCII);
        Md5Cipher writer = keyed("secret");
        // The verifier is encrypted under block 0, and computeHash turns a copy of it, in place,
        // into the stored hash.
        writer.verifyChecksum(0);
        byte[] keyBlock = new byte[16];
        writer.encryptBlock(verifier, 0, 16, keyBlock);
        byte[] magic = verifier.clone();
        writer.computeHash(magic);

        assertTrue(keyed("secret").verifyKey(keyBlock, magic));
        // Changing only the case of one letter makes verification fail.
        assertFalse(keyed("Secret").verifyKey(keyBlock, magic));
    }
}
