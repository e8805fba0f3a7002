package unnamed;

/**
 * A drawable node of the shape tree, as the shape renderers read it.
 */
public interface DrawNode {
    int getDisplayFlags();

    boolean isHidden();

    Texture getTexture();

    Extra getExtra();

    boolean hasExtra();

    /** Mirrored left to right. */
    boolean isFlagV();

    /** Mirrored upside down. */
    boolean isFlagW();

    PathData[] layoutAt(float width, float height);

    Rotatable getRotatable();

    LineFormat getTransform();

    BoolProps getFlags();

    Fill getFill();

    CroppedImageFill getStroke();

    ShapeEffect getBorder();

    BaseStyle getShadow();

    ClipSpec getGlow();

    Effect getEffect();

    ShapeElement2 getActiveMarker();

    BlurStyle getOpacity();

    float getAccumulatedRotation();

    boolean isComplex();

    ViewNode2 getTopNode();

    FloatRect layoutFit(FloatRect bounds);

    float getRotation();

    FloatRect layoutSize(float width, float height);

    /** Whether the node was taken out of its document, so that it is drawn no more. */
    boolean isDeleted();

    /** The node's text box, or null when it holds no text. */
    TextBoxAttributes getText();

    /** The props that the node's renderer is chosen by and that cache its opened chart. */
    ViewNode2 getShapeProps();

    /** The node's own box and turn, as its document stores them. */
    Rotatable getGeometry();
}
