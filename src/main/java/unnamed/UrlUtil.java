package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers.
 */
public final class UrlUtil {
    /** The last segment of the URL's path: "http://h/a/b.png?x=1" gives "b.png". */
    public static String getFileName(String url) throws InvalidUrlException {
        String path;
        try {
            path = new URL(url).getPath();
        } catch (MalformedURLException e) {
            throw new InvalidUrlException(url);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            throw new InvalidUrlException(url);
        }
        return name;
    }

    /** The URL cannot be parsed or names no file. */
    public static final class InvalidUrlException extends Exception {
        public InvalidUrlException(String url) {
            super(url);
        }
    }
}
