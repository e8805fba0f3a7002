package unnamed;

import android.graphics.RectF;

/**
 * The frame of a vector picture: its size, its view box and its millimetres per unit on each axis.
 */
public class SvgDocument {
    public final RectF viewBox = new RectF();
    float width;
    float height;
    float scaleX;
    float scaleY;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
