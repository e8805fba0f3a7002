package unnamed;

/**
 * A picture file as the document holds it: its path, its kind and its size in pixels.
 */
public class Picture {
    public String path;
    public int type;
    public int width;
    public int height;
}
