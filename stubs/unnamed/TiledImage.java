// Stand-in for the tiled picture (TIFF) engine: a decoded picture cut into tiles of at most 256
// pixels a side; getTile copies one tile, subsampled, into ImageTile.pixels.
package unnamed;

import android.graphics.Bitmap;

public class TiledImage {
    static final int TILE = 256;

    public final int columns;
    public final int rows;
    private Bitmap bitmap;

    TiledImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        int step = TILE * ImageTile.sampleSize;
        this.columns = (bitmap.getWidth() + step - 1) / step;
        this.rows = (bitmap.getHeight() + step - 1) / step;
    }

    public ImageTile getTile(int column, int row) {
        int sample = ImageTile.sampleSize;
        int step = TILE * sample;
        int left = column * step;
        int top = row * step;
        int sourceWidth = Math.min(step, bitmap.getWidth() - left);
        int sourceHeight = Math.min(step, bitmap.getHeight() - top);
        int width = (sourceWidth + sample - 1) / sample;
        int height = (sourceHeight + sample - 1) / sample;
        int[] row0 = new int[sourceWidth];
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row0, 0, sourceWidth, left, top + y * sample, sourceWidth, 1);
            for (int x = 0; x < width; x++) {
                out[y * width + x] = row0[x * sample];
            }
        }
        ImageTile.pixels = out;
        return new ImageTile(width, height);
    }

    public void close() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
