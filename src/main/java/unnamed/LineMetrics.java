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

    public LineMetrics() {
    }

    public LineMetrics(LineMetrics other) {
        indentStyle = other.indentStyle;
        firstLineIndex = other.firstLineIndex;
        firstLineOffset = other.firstLineOffset;
        trailingSpace = other.trailingSpace;
        rtl = other.rtl;
    }
}
