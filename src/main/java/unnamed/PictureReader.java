package unnamed;

import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what the document keeps of a picture file: its kind and its size in pixels.
 */
public final class PictureReader {
    /** The picture at path, or null when it cannot be read or its size is unknown. */
    public Picture loadPicture(String path) {
        byte[] head = new byte[8];
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < 4) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, size);
        } catch (IOException e) {
            return null;
        }
        if (size.outWidth <= 0 || size.outHeight <= 0) {
            return null;
        }
        Picture picture = new Picture();
        picture.path = path;
        picture.type = Picture.kindOf(head);
        picture.width = size.outWidth;
        picture.height = size.outHeight;
        return picture;
    }
}
