// Stand-in for the tiled picture (TIFF) engine: one tile of a decoded picture. As the engine does,
// the pixels of the last tile read are shared in the static buffer, at the sampling set by init.
package unnamed;

public class ImageTile {
    public static int[] pixels = new int[0];
    static int sampleSize = 1;

    public final int width;
    public final int height;

    ImageTile(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the subsampling (1, 2, 4 or 8; 0 resets to 1) of the tiles read next. */
    public static void init(int sample) {
        sampleSize = Math.max(1, sample);
        if (sample == 0) {
            pixels = new int[0];
        }
    }
}
