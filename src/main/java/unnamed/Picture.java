package unnamed;

/**
 * A picture file as the document holds it: its path, its kind and its size in pixels.
 */
public class Picture {
    public String path;
    public int type;
    public int width;
    public int height;
    /** How a vector picture is read (for the vector engine). */
    public Object vectorOptions;

    // Kinds (type): 1 PNG, 2 JPEG, 3 GIF, 4 BMP, 5 WMF, 6 EMF, 7 TIFF.

    public boolean isBitmap() {
        return type >= 1 && type <= 4;
    }

    public boolean isVector() {
        return type == 5 || type == 6;
    }

    public boolean isTiled() {
        return type == 7;
    }

    /** Pictures that BitmapRegionDecoder can read a part of. */
    public boolean supportsRegionDecode() {
        return type == 1 || type == 2;
    }

    /** A vector picture is recoloured by its fill's gradient stops. */
    public boolean usesFillStops() {
        return type == 5 || type == 6;
    }

    /** The kind a picture file has, told by its first bytes; 0 when unknown. */
    public static int kindOf(byte[] head) {
        if (head == null || head.length < 4) {
            return 0;
        }
        int b0 = head[0] & 0xFF;
        int b1 = head[1] & 0xFF;
        if (b0 == 0x89 && b1 == 'P') {
            return 1;
        }
        if (b0 == 0xFF && b1 == 0xD8) {
            return 2;
        }
        if (b0 == 'G' && b1 == 'I') {
            return 3;
        }
        if (b0 == 'B' && b1 == 'M') {
            return 4;
        }
        if (b0 == 0xD7 && b1 == 0xCD || b0 == 1 && b1 == 0 && head[2] == 9) {
            return 5;
        }
        if (b0 == 1 && b1 == 0 && head[2] == 0 && head[3] == 0) {
            return 6;
        }
        if (b0 == 'I' && b1 == 'I' || b0 == 'M' && b1 == 'M') {
            return 7;
        }
        return 0;
    }
}
