package unnamed;

/**
 * How a range of a shape's text is drawn highlighted (a slide show's emphasis): bit 0x1 of flags
 * scales its bullets and text by scale, bit 0x2 colours them color. The renderer fills in the range
 * it resolved: the first and last entries and the start offset and length in them.
 */
public final class SelectionHighlight {
    public int flags;
    public float scale = 1f;
    public int color;
    public int firstParagraph;
    public int lastParagraph;
    public int startOffset;
    public int length;
}
