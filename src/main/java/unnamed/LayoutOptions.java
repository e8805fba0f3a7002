package unnamed;

/**
 * What a layout step is asked for: the character position (cp) it lays out at.
 */
public class LayoutOptions {
    public int cp;
}
