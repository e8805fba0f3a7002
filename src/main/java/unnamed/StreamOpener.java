package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a named resource as a stream.
 */
public interface StreamOpener {
    InputStream open(String path) throws IOException;
}
