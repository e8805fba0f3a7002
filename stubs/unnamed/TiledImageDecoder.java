// Stand-in for the tiled picture (TIFF) engine: reads the pictures that Android itself decodes and
// hands them out as tiles; a picture Android can't read fails with an IOException.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class TiledImageDecoder {
    private final ImageSource source;

    public TiledImageDecoder(ImageSource source, DecodeParams params) {
        this.source = source;
    }

    /** The index-th picture of the file; this stand-in reads the first only. */
    public TiledImage getImage(int index) throws IOException {
        byte[] data = source.getData();
        Bitmap bitmap = data == null || index != 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("picture can't be read");
        }
        return new TiledImage(bitmap);
    }
}
