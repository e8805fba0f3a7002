package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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

    private Picture picture;
    Bitmap cached;

    /** The picture's kind and pixel size, read from its data; null when it isn't a picture. */
    public synchronized Picture getPicture() {
        if (picture == null) {
            byte[] bytes = getData();
            if (bytes == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            Picture p = new Picture();
            p.path = path;
            p.type = Picture.kindOf(bytes);
            p.width = Math.max(0, options.outWidth);
            p.height = Math.max(0, options.outHeight);
            picture = p;
        }
        return picture;
    }

    /** Whether a decoded bitmap of the picture is kept. */
    public synchronized boolean isCached() {
        return cached != null && !cached.isRecycled();
    }

    /** A kept bitmap is drawn as it is, without decoding again. */
    public boolean canDrawDirectly() {
        return isCached();
    }

    /** The picture's size, shrunk to fit within size (keeping its shape) when it is larger. */
    public Size getDesiredSize(Size size) {
        Picture p = getPicture();
        if (p == null || p.width <= 0 || p.height <= 0) {
            return new Size(0, 0);
        }
        if (size == null || size.width <= 0 || size.height <= 0 || p.width <= size.width && p.height <= size.height) {
            return new Size(p.width, p.height);
        }
        float scale = Math.min(size.width / (float) p.width, size.height / (float) p.height);
        return new Size(Math.max(1, Math.round(p.width * scale)), Math.max(1, Math.round(p.height * scale)));
    }

    /** The whole picture decoded, kept for the next draw; null when it cannot be decoded. */
    public synchronized Bitmap getBitmap() {
        if (!isCached()) {
            byte[] bytes = getData();
            cached = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return cached;
    }
}
