package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A picture file opened for decoding.
 */
public class FileStream extends FileInputStream {
    public FileStream(String path) throws FileNotFoundException {
        super(path);
    }
}
