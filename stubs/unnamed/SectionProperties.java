// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a text body's properties (a:bodyPr): text direction, insets (EMU), first-line indent mode and
// value, line spacing, padding and column gap, each unset (null) unless the file gives it.
package unnamed;

public class SectionProperties {
    public Integer textDirection, firstLineIndent;
    public Float leftMargin, rightMargin, topMargin, bottomMargin, lineSpacing, padding, gap;
    public float firstLineIndentValue;

    public boolean hasTextDirection() { return textDirection != null; }
    public int getTextDirection() { return textDirection; }
    public boolean hasLeftMargin() { return leftMargin != null; }
    public float leftMargin() { return leftMargin; }
    public boolean hasRightMargin() { return rightMargin != null; }
    public float rightMargin() { return rightMargin; }
    public boolean hasTopMargin() { return topMargin != null; }
    public float topMargin() { return topMargin; }
    public boolean hasBottomMargin() { return bottomMargin != null; }
    public float bottomMargin() { return bottomMargin; }
    public boolean hasFirstLineIndent() { return firstLineIndent != null; }
    public int firstLineIndent() { return firstLineIndent; }
    public float firstLineIndentValue() { return firstLineIndentValue; }
    public boolean hasLineSpacing() { return lineSpacing != null; }
    public float lineSpacing() { return lineSpacing; }
    public boolean hasPadding() { return padding != null; }
    public float padding() { return padding; }
    public boolean hasGap() { return gap != null; }
    public float gap() { return gap; }
}
