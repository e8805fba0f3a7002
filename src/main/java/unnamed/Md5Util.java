package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string or a file, as 32 lowercase hex digits.
 */
public final class Md5Util {
    /**
     * Hashes text through the platform MD5 and renders it as lowercase hex; the string is first
     * encoded as UTF-8.
     */
    public static String md5(String text) {
        return hex(digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** MD5 of a file's bytes; null when it cannot be read. */
    public static String md5(File file) {
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read returns -1; an error partway returns null instead of
            // a partial digest.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(md.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this failure is treated as a broken
            // runtime.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder hex = new StringBuilder(32);
        for (byte b : digest) {
            // Masking with 0xf undoes sign extension of negative bytes: 0xAF gives "a" then "f",
            // and forDigit gives lowercase letters.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
