package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells plain text files from binary ones by their first bytes.
 */
public final class TextFileChecker {
    /** True when the file can be read and its first 1024 bytes hold no zero byte. */
    public static boolean isTextFile(String path) {
        byte[] head = new byte[1024];
        try (InputStream in = new FileInputStream(path)) {
            int n = in.read(head);
            for (int i = 0; i < n; i++) {
                if (head[i] == 0) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
