package unnamed;

/**
 * A laid-out line of text: its characters and the x at which each is placed.
 */
public class TextLine {
    public char[] chars;
    public float[] positions;
}
