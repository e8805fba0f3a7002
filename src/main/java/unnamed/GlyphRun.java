package unnamed;

/**
 * Marks drawn over a run of characters (type 1 a dot over each, type 2 a marker glyph at each):
 * the first character and the count, the height and size they are drawn at, and their colour.
 */
public class GlyphRun {
    public int type;
    public int start;
    public int length;
    public float y;
    public float size;
    public int colorIndex = -1;
    public Spacing spacing = new Spacing();
}
