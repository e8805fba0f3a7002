package unnamed;

/**
 * The bullet or number in front of a paragraph: its kind (-1 none, 1 an automatic
 * number, 2 a character, 3 a picture), number scheme and value, its text and how it is drawn. Colour, font and
 * size follow the paragraph's first run unless the bullet gives its own.
 */
public class NumberingFormat {
    private int type = -1;
    private int scheme;
    private int startAt = 1;
    private String bulletText = "";
    private boolean visible;
    private int color = 0xFF000000;
    private String fontName = "";
    private float size = 12f;
    /** Size as a share of the run's size (1 = the same). */
    public float sizeScale = 1f;
    private boolean ownColor;
    private boolean ownFont;
    private boolean ownSize;
    private float width;

    public NumberingFormat() {
    }

    /** A bullet drawn as another is. */
    public NumberingFormat(NumberingFormat other) {
        type = other.type;
        scheme = other.scheme;
        startAt = other.startAt;
        bulletText = other.bulletText;
        visible = other.visible;
        color = other.color;
        fontName = other.fontName;
        size = other.size;
        sizeScale = other.sizeScale;
        ownColor = other.ownColor;
        ownFont = other.ownFont;
        ownSize = other.ownSize;
        width = other.width;
        x = other.x;
        baseline = other.baseline;
        bold = other.bold;
        italic = other.italic;
        underline = other.underline;
        indent = other.indent;
    }

    /** Where the bullet is drawn in its text frame (left edge and baseline), as last laid out. */
    public float x;
    public float baseline;

    /** -1 when no bullet is drawn, else its type. */
    public final int getKind() {
        return visible ? type : -1;
    }

    /** Numbers and characters are drawn in a colour; pictures are not. */
    public final boolean hasColor() {
        return getKind() == 1 || getKind() == 2;
    }

    public final boolean hasScale() {
        return getKind() != -1;
    }

    public final float getScale() {
        return sizeScale;
    }

    /** Sizes the bullet anew as a share of the run's size. */
    public final void setScale(float scale) {
        size = sizeScale == 0f ? size : size / sizeScale * scale;
        sizeScale = scale;
        update();
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getScheme() {
        return scheme;
    }

    public final void setScheme(int scheme) {
        this.scheme = scheme;
    }

    public final int getStartAt() {
        return startAt;
    }

    public final void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    public final String getBulletText() {
        return bulletText;
    }

    public final void setBulletText(String text) {
        this.bulletText = text == null ? "" : text;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean inheritsColor() {
        return !ownColor;
    }

    public final boolean inheritsFont() {
        return !ownFont;
    }

    public final boolean inheritsSize() {
        return !ownSize;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    /** The bullet's own colour, which the run's does not replace. */
    public final void setOwnColor(int color) {
        this.color = color;
        ownColor = true;
    }

    public final String getFontName() {
        return fontName;
    }

    public final void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public final void setOwnFont(String fontName) {
        this.fontName = fontName;
        ownFont = true;
    }

    public final float getSize() {
        return size;
    }

    /** The size of the run it follows, scaled by the bullet's share. */
    public final void setSize(float size) {
        this.size = size * sizeScale;
    }

    public final void setOwnSize(float size) {
        this.size = size;
        ownSize = true;
    }

    /** The width the bullet takes before the text, as it is drawn now. */
    public final float getWidth() {
        return width;
    }

    /** Measures the bullet again after its text, font or size changed. */
    public final void update() {
        width = visible && !bulletText.isEmpty() ? TextMeasurer.measureTextWidth(bulletText, fontName, size, bold, italic, 0f) : 0f;
    }

    /** How the bullet's text is drawn, and its indent. */
    private boolean bold, italic, underline;
    private int indent;

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final void setItalic(boolean italic) {
        this.italic = italic;
    }

    public final void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public final void setIndent(int indent) {
        this.indent = indent;
    }
}
