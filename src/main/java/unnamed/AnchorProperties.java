package unnamed;

/**
 * How a floating object is anchored: its alignment (type, mode and sub-alignment, where 4 and 5
 * are inside and outside and 6 and 7 their mirrors), the kind of its position, its offsets and
 * the distances the text keeps from it.
 */
public class AnchorProperties {
    int alignType;
    int alignMode;
    int alignSub;
    int kindCode;
    float offsetX;
    float offsetY;
    float insetLeft;
    float insetTop;
    float insetRight;
    float insetBottom;

    public int getAlignType() {
        return alignType;
    }

    public int getAlignMode() {
        return alignMode;
    }

    public int getAlignSub() {
        return alignSub;
    }

    public int getKindCode() {
        return kindCode;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getInsetLeft() {
        return insetLeft;
    }

    public float getInsetTop() {
        return insetTop;
    }

    public float getInsetRight() {
        return insetRight;
    }

    public float getInsetBottom() {
        return insetBottom;
    }
}
