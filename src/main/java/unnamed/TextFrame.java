package unnamed;

/**
 * The frame that a text is laid out in: its size and its margins inside.
 */
public class TextFrame {
    float width;
    float height;
    float marginLeft;
    float marginTop;
    float marginRight;
    float marginBottom;

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final float getMarginLeft() {
        return marginLeft;
    }

    public final float getMarginTop() {
        return marginTop;
    }

    public final float getMarginRight() {
        return marginRight;
    }

    public final float getMarginBottom() {
        return marginBottom;
    }
}
