package unnamed;

/**
 * One end of an element's line: its type (0 none) and its width and length class (0 small,
 * 1 medium, 2 large), which scale with the line's width.
 */
public class ArrowHead {
    int type;
    int widthClass = 1;
    int lengthClass = 1;

    public ArrowHead(int type, int widthClass, int lengthClass) {
        this.type = type;
        this.widthClass = widthClass;
        this.lengthClass = lengthClass;
    }

    public final int getType() {
        return type;
    }

    public final boolean isDefault() {
        return widthClass == 1 && lengthClass == 1;
    }

    public final float getWidthAt(float lineWidth) {
        return lineWidth * factor(widthClass);
    }

    public final float getHeightAt(float lineWidth) {
        return lineWidth * factor(lengthClass);
    }

    private static float factor(int sizeClass) {
        return sizeClass == 0 ? 2f : sizeClass == 2 ? 5f : 3f;
    }

    /** How far the head reaches past the end of a line of half-width radius: its length (0 for none). */
    public final float getExtent(float radius) {
        return type == 0 ? 0f : getHeightAt(2 * radius);
    }

    /** The width and length classes, as DrawingML writes them. */
    public final int getWidth() {
        return widthClass;
    }

    public final int getLength() {
        return lengthClass;
    }
}
