package unnamed;

/**
 * A 4x5 colour matrix (rows R, G, B, A; the fifth column an offset in 0-255), starting as the
 * identity.
 */
public final class ColorMatrix3 {
    public final float[] array = new float[20];

    public ColorMatrix3() {
        array[0] = array[6] = array[12] = array[18] = 1f;
    }

    public void set(float[] src) {
        System.arraycopy(src, 0, array, 0, 20);
    }

    /** Saturation 0 is grey and 1 leaves the colours as they are. */
    public void setSaturation(float sat) {
        float invSat = 1 - sat;
        float r = 0.213f * invSat;
        float g = 0.715f * invSat;
        float b = 0.072f * invSat;
        set(new float[]{
                r + sat, g, b, 0, 0,
                r, g + sat, b, 0, 0,
                r, g, b + sat, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Applies the given matrix after this one. */
    public void concat(ColorMatrix3 post) {
        float[] a = post.array;
        float[] b = array;
        float[] out = new float[20];
        for (int row = 0; row < 20; row += 5) {
            for (int col = 0; col < 5; col++) {
                out[row + col] = a[row] * b[col] + a[row + 1] * b[col + 5] + a[row + 2] * b[col + 10]
                        + a[row + 3] * b[col + 15] + (col == 4 ? a[row + 4] : 0);
            }
        }
        System.arraycopy(out, 0, array, 0, 20);
    }
}
