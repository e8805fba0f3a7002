package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the minfo query so that it travels as one URL parameter: URL-safe Base64 of its UTF-8
 * bytes, without padding.
 */
public final class InfoEncoder {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
