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
    /** Opacity of the run's colour, 0 to 1. */
    public float alpha = 1f;
    /** The glyphs' fill; null draws them in the run's colour. */
    public FillInfo fill;
    public LineFormat2 outline;
    public GlowEffect glow;
    public TextStyle3 shadow;
    public GradientStops reflection;
    public float kerning;
    /** Highlight colour behind the glyphs, 0 for none. */
    public int highlight;
    /** 0 none, 1 single, 2 double, 3 words only, 4 heavy, 5 to 17 dotted, dashed and wavy kinds. */
    public int underline;
    /** 100 or 0 none, 101 single, 102 double. */
    public int strike;
    /** Extra space between characters. */
    public float spacing;
    public HyperlinkRef hyperlink;
    /** How wide the run is as laid out. */
    public float width;

    public TextRun() {
    }

    /** A run with the range and formatting of another. */
    public TextRun(TextRun other) {
        start = other.start;
        end = other.end;
        fontName = other.fontName;
        fontSize = other.fontSize;
        baselineOffset = other.baselineOffset;
        color = other.color;
        bold = other.bold;
        italic = other.italic;
        superscript = other.superscript;
        subscript = other.subscript;
        capsMode = other.capsMode;
        alpha = other.alpha;
        fill = other.fill;
        outline = other.outline;
        glow = other.glow;
        shadow = other.shadow;
        reflection = other.reflection;
        kerning = other.kerning;
        highlight = other.highlight;
        underline = other.underline;
        strike = other.strike;
        spacing = other.spacing;
        hyperlink = other.hyperlink;
        width = other.width;
        verticalAlign = other.verticalAlign;
        emphasisMark = other.emphasisMark;
        ltr = other.ltr;
        rtl = other.rtl;
    }

    /** Whether the glyphs are filled: in the run's colour, or by a fill other than none. */
    public boolean hasFill() {
        return fill == null || fill.type != FillInfo.FillType.NONE;
    }

    /** A picture, gradient or pattern fill, drawn by a fill span rather than a colour. */
    public boolean hasCustomFill() {
        return fill != null && (fill.type == FillInfo.FillType.BLIPFILL
                || fill.type == FillInfo.FillType.GRADFILL || fill.type == FillInfo.FillType.PATTERNFILL);
    }

    public boolean hasOutline() {
        return outline != null && outline.type != LineFormat2.LineType.NONE;
    }

    public boolean hasGlow() {
        return glow != null;
    }

    public boolean hasShadow() {
        return shadow != null;
    }

    public boolean hasReflection() {
        return reflection != null;
    }

    /** Whether the run needs the text effect renderer: an outline, shadow, glow, reflection or custom fill. */
    public boolean hasTextEffect() {
        return hasOutline() || hasShadow() || hasGlow() || hasReflection() || hasCustomFill();
    }

    /** The run's baseline shift as the file gives it, its emphasis mark, and its direction when set. */
    public byte verticalAlign;
    public int emphasisMark;
    public boolean ltr;
    public boolean rtl;
}
