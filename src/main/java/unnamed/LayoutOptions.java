package unnamed;

/**
 * What a layout step is asked for: the character position (cp) it lays out at, in which
 * layout mode and direction.
 */
public class LayoutOptions {
    public int cp;
    /** The layout mode of the view, and whether the text runs right to left. */
    public LayoutMode layoutMode = new LayoutMode(0);
    public boolean rightToLeft;
}
