package unnamed;

/**
 * The effects of an element, as its colours and its geometry read them: the colour of its shadow
 * (which may itself be a colour transform code), and how the shadow copy is placed: an offset,
 * absolute or as a share of the element's size, mirrored or not, then scaled, skewed and put in
 * perspective about a pivot (shares of the size from its centre).
 */
public class EffectStyle {
    int shadowColor = 0x808080;
    /** The colour of the second (mirrored) copy. */
    int edgeColor = 0xCBCBCB;
    /** 0 opaque to 1 fully transparent. */
    float alpha;
    boolean visible = true;
    /** 0, 1 and 5 shift a copy (1 and 5 also mirror one), 2 to 4 transform it. */
    int anchorType;
    Float offsetX;
    Float offsetY;
    float relativeOffsetX;
    float relativeOffsetY;
    Float mirrorOffsetX;
    Float mirrorOffsetY;
    boolean rotationCompensated;
    float scaleX = 1f;
    float scaleY = 1f;
    float skewX;
    float skewY;
    float perspectiveX;
    float perspectiveY;
    float perspectiveScale = 1f;
    float pivotX;
    float pivotY;

    public final int getShadowColor() {
        return shadowColor;
    }

    public boolean isShadow() {
        return false;
    }

    public final int getAnchorType() {
        return anchorType;
    }

    /** The absolute offset, or null when the relative one applies. */
    public final Float getOffsetX() {
        return offsetX;
    }

    public final Float getOffsetY() {
        return offsetY;
    }

    public final float getRelativeOffsetX() {
        return relativeOffsetX;
    }

    public final float getRelativeOffsetY() {
        return relativeOffsetY;
    }

    public final Float getMirrorOffsetX() {
        return mirrorOffsetX != null ? mirrorOffsetX : 0f;
    }

    public final Float getMirrorOffsetY() {
        return mirrorOffsetY != null ? mirrorOffsetY : 0f;
    }

    /** Whether the offset keeps its direction on screen when the element turns. */
    public final boolean isRotationCompensated() {
        return rotationCompensated;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final float getSkewX() {
        return skewX;
    }

    public final float getSkewY() {
        return skewY;
    }

    public final float getPerspectiveX() {
        return perspectiveX;
    }

    public final float getPerspectiveY() {
        return perspectiveY;
    }

    public final float getPerspectiveScale() {
        return perspectiveScale;
    }

    public final float getPivotX() {
        return pivotX;
    }

    public final float getPivotY() {
        return pivotY;
    }

    public final int getEdgeColor() {
        return edgeColor;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final boolean isVisible() {
        return visible;
    }
}
