// Stand-in for the spreadsheet engine's picture store (not rebuilt): the pictures of a workbook's
// drawings, kept as image files and decoded at the size they are drawn.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePool {
    private final List<String> files = new ArrayList<String>();

    /** Adds a picture file and gives its index. */
    public int add(String path) {
        files.add(path);
        return files.size() - 1;
    }

    /** The picture scaled to width x height, or null when it cannot be read. */
    public Bitmap getBitmap(int index, int width, int height) {
        if (index < 0 || index >= files.size() || width <= 0 || height <= 0) {
            return null;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(files.get(index)))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException e) {
            return null;
        }
    }
}
