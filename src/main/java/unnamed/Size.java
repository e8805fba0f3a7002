package unnamed;

/**
 * A size in whole pixels.
 */
public class Size {
    public int width;
    public int height;
}
