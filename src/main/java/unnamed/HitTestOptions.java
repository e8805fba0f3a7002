package unnamed;

/**
 * How a point is hit-tested: whether objects count as text, and in which layout mode.
 */
public class HitTestOptions {
    public boolean treatObjectsAsText;
    public int mode;
}
