package unnamed;

/**
 * Adjusts a picture, which has no adjust handles: only a picture given an outline program with
 * handles (a picture in a shape) takes the drag.
 */
public final class PictureAdjuster extends ShapeAdjuster {
    @Override
    public boolean beginAdjust(Element shape, HitArea hitPos, float x, float y) {
        return shape.getFill() != null && super.beginAdjust(shape, hitPos, x, y);
    }
}
