/*
 * Static drawing helpers: drawCross draws a translucent disc with a white X over it, and
 * cornerPoint finds a point inset from a rect's bottom-right corner.
 */
package unnamed;

public final class ShapeHelper {
    PoolRect scratchRect = new PoolRect();
    ShapeSettings shapeRenderer;
    ItemRenderer context;

    public ShapeHelper(ItemRenderer context) {
        this.context = context;
    }

    static void drawCross(DrawTarget target, float cx, float cy,
                                  float sz, float lw) {
        // The disc radius is sz / 2, and each X arm reaches sz / 4 from the centre along both
        // axes.
        target.fillCircleTranslucent(cx, cy, sz / 2, 0xeb133c, 0.5f);
        target.strokeLine(
                cx - sz / 4, cy - sz / 4, cx + sz / 4, cy + sz / 4,
                0xffffffff, lw);
        target.strokeLine(
                cx - sz / 4, cy + sz / 4, cx + sz / 4, cy - sz / 4,
                0xffffffff, lw);
    }

    /**
     * Insets by half of sz plus ratio on both axes; a rect ending at (100, 80) with sz 20 and
     * ratio 2 gives (88, 68).
     */
    static FloatPoint cornerPoint(FloatRect bounds, float sz, float ratio) {
        float x = bounds.right - sz * 0.5f - ratio;
        float y = bounds.bottom - sz * 0.5f - ratio;
        FloatPoint result = new FloatPoint(x, y);
        return result;
    }
}
