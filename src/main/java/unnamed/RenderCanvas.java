package unnamed;

/**
 * The canvas the shape tree draws on: its transforms, and shapes drawn as path data with the
 * style, effects and flags set beforehand. ShapeRenderer3 draws it on an Android Canvas.
 */
public interface RenderCanvas {
    /** The Android Canvas drawn on. */
    Object getCanvas();

    void setPaint(BlurStyle style);

    void setStyle(ShapeElement2 style);

    void setEffects(LineFormat lineFormat);

    void setFlags(boolean fillEnabled, boolean strokeEnabled, boolean shadowEnabled);

    void drawPath(PathData path, float rotation);

    void drawPathComputed(PathData path, float rotation);

    void renderPath(PathData path, float rotation, FloatRect bounds);

    void drawRect(CroppedImageFill shape, float x, float y, float width, float height, float rotation);

    LayoutSpec getTarget();

    void concatMatrix(float[] values);

    void reset();

    void save();

    void restore();

    void rotate(float angle, float px, float py);

    void scale(float sx, float sy);

    void scale(float sx, float sy, float pivotX, float pivotY);

    void translate(float dx, float dy);
}
