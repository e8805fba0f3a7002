package unnamed;

/**
 * One styled run of a paragraph: the half-open character range [start, end) of the paragraph's
 * text and the character formatting that the layout turns into spans.
 */
public class TextRun {
    public int start;
    public int end;
    /** Font name; "Calibri" and the other names of TextLayoutBuilder's table tune line spacing. */
    public String fontName = "";
    public float fontSize = 12f;
    public float baselineOffset;
    public int color = 0xFF000000;
    public boolean bold;
    public boolean italic;
    public boolean superscript;
    public boolean subscript;
    /** 0 all capitals, 1 as written, 2 small capitals; any other value leaves the text alone. */
    public int capsMode = 1;
}
