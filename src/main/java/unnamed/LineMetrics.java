package unnamed;

/** The paragraph-level metrics (indents, spacing, numbering) of one laid-out paragraph. */
public class LineMetrics {
    public IndentStyle indentStyle = new IndentStyle();
    /** Tab stop the first line starts at. */
    public int firstLineIndex;
    public double firstLineOffset;
    /** Space kept after the paragraph's last line. */
    public double trailingSpace;
    /** Right-to-left paragraph. */
    public boolean rtl;
    /** 1 left, 2 centre, 3 right, 5 justified, 7 distributed; 0 as the text goes. */
    public short alignment;
    /** First-line indent and left margin, in pixels. */
    public short indent;
    public short marginLeft;
    /** Space before and after the paragraph, in points. */
    public double spaceBefore;
    public double spaceAfter;
    /** Line spacing: a share of the line (1 = single) or points; one of them is 0. */
    public double lineSpacingPercent;
    public double lineSpacingPoints;
    public float defaultTabSize;
    public NumberingFormat numbering = new NumberingFormat();
    /** Text offset of the paragraph in its layout. */
    public int start;

    public LineMetrics() {
    }

    public LineMetrics(LineMetrics other) {
        indentStyle = other.indentStyle;
        firstLineIndex = other.firstLineIndex;
        firstLineOffset = other.firstLineOffset;
        trailingSpace = other.trailingSpace;
        rtl = other.rtl;
        alignment = other.alignment;
        indent = other.indent;
        marginLeft = other.marginLeft;
        spaceBefore = other.spaceBefore;
        spaceAfter = other.spaceAfter;
        lineSpacingPercent = other.lineSpacingPercent;
        lineSpacingPoints = other.lineSpacingPoints;
        defaultTabSize = other.defaultTabSize;
        numbering = other.numbering;
        start = other.start;
        offset = other.offset;
    }

    /** How far down its layout the paragraph ends, as the builder adds the paragraphs' heights. */
    public float offset;
}
