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
        width = visible && !bulletText.isEmpty() ? TextMeasurer.measureTextWidth(bulletText, fontName, size, false, false, 0f) : 0f;
    }
}
