package unnamed;

/**
 * A picture decoded to pixels.
 */
public abstract class DecodedImage {
    public abstract int getWidth();

    public abstract int getHeight();

    public abstract boolean isRecycled();

    /** Whether the data gave no picture. */
    public abstract boolean isCorrupt();
}
