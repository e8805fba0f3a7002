package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The encoded bytes of one document picture, read from its file on first use or handed in as a
 * stream.
 */
public class ImageSource {
    private final String path;
    private byte[] data;

    public ImageSource(String path) {
        this.path = path;
    }

    public ImageSource(InputStream in) throws IOException {
        this.path = null;
        this.data = readAll(in);
    }

    /** The encoded bytes, or null when the file can't be read. */
    public synchronized byte[] getData() {
        if (data == null && path != null) {
            try (InputStream in = new FileInputStream(path)) {
                data = readAll(in);
            } catch (IOException e) {
                return null;
            }
        }
        return data;
    }

    public String getPath() {
        return path;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
