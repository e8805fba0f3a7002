/*
 * Checks that AesFileCipher can round-trip a file between paths in a JUnit temporary folder. A
 * patterned 40000-byte file is encrypted, and its sealed bytes must differ from the plain ones.
 * Decrypting with a password that matches only in its first 16 characters must restore the file. A
 * different, shorter password must raise GeneralSecurityException. A second test expects an empty
 * file to survive the round trip under a two-character password.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public class AesFileCipherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encryptsAndDecryptsFiles() throws Exception {
        byte[] data = new byte[40000];
        for (int i = 0; i < data.length; i++) {
            // Multiplying by the odd number 31 and keeping the low byte gives a pattern that
            // repeats every 256 bytes; for example, i = 9 gives 279, stored as 23.
            data[i] = (byte) (i * 31);
        }
        File src = tmp.newFile("doc.pptx");
        Files.write(src.toPath(), data);
        // The test never creates the out subfolder, so encryptFile has to cope with a parent
        // folder that does not exist yet.
        String sealed = tmp.getRoot() + "/out/sealed";
        String key = "0123456789abcdefTAIL";
        AesFileCipher.encryptFile(src.getPath(), sealed, key);
        byte[] enc = Files.readAllBytes(new File(sealed).toPath());
        // Only the first data.length bytes are compared because the sealed file's length may
        // differ; copyOf pads a shorter result with zeros.
        assertFalse(Arrays.equals(data, Arrays.copyOf(enc, data.length)));

        // only the first 16 characters of a password count
        String back = tmp.getRoot() + "/back";
        AesFileCipher.decryptFile(sealed, back, "0123456789abcdef");
        assertArrayEquals(data, Files.readAllBytes(new File(back).toPath()));

        try {
            // The assertion is reached only if decryption under this password does not throw.
            AesFileCipher.decryptFile(sealed, back, "short");
            fail();
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void shortPasswordsAndEmptyFiles() throws Exception {
        File src = tmp.newFile("empty");
        String sealed = tmp.getRoot() + "/e";
        // The source file is newly created and has zero bytes.
        AesFileCipher.encryptFile(src.getPath(), sealed, "pw");
        String back = tmp.getRoot() + "/e2";
        AesFileCipher.decryptFile(sealed, back, "pw");
        assertArrayEquals(new byte[0], Files.readAllBytes(new File(back).toPath()));
    }
}
