/*
 * Checks that XxteaCipher's string form round-trips text that includes non-ASCII characters, and
 * also a single character. It also checks that only the first 16 bytes of a key count, and that
 * decrypting with a different key returns null.
 */
package com.welnefen.ads.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XxteaCipherTest {
    @Test
    public void roundTripsTextAndRefusesWrongKey() {
        String plain = "文档 share-play 42";
        String sealed = XxteaCipher.encryptToString(plain, "key-1");
        assertNotEquals(plain, sealed);
        assertEquals(plain, XxteaCipher.decryptFromString(sealed, "key-1"));
        // A one-character string round-trips as well.
        assertEquals("a", XxteaCipher.decryptFromString(XxteaCipher.encryptToString("a", "k"), "k"));
        // keys longer than 16 bytes are cut to 16
        assertEquals(plain, XxteaCipher.decryptFromString(
                XxteaCipher.encryptToString(plain, "0123456789abcdefXX"), "0123456789abcdefYY"));
        // With the wrong key the result is null, not garbled text.
        assertNull(XxteaCipher.decryptFromString(sealed, "key-2"));
    }
}
