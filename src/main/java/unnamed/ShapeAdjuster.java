package unnamed;

/**
 * Moves an adjust handle of a shape: the handle follows the pointer in the shape's own frame, and
 * the register it drives takes the handle's place across the frame, in 21600ths of its width.
 */
public class ShapeAdjuster {
    /** The shape's frame, in its own units. */
    final Geometry geometry = new Geometry();
    Element shape;
    boolean flipX;
    boolean flipY;
    float rotationAngle;
    /** The handle (and the register it drives) being dragged. */
    int handle;

    /** Pictures have no adjust handles of their own, and take PictureAdjuster. */
    public static boolean isAdjustable(int elementType) {
        return elementType == 204;
    }

    final class Geometry {
        public FloatRect getFrameRect() {
            FloatRect bounds = shape.getProperties().getBounds();
            return new FloatRect(0f, 0f, bounds.width(), bounds.height());
        }
    }

    /** Starts on a control handle of a shape that has an outline program and handles. */
    public boolean beginAdjust(Element shape, HitArea hitPos, float x, float y) {
        handle = hitPos.ordinal() - HitArea.ControlHandle1.ordinal();
        PathGuide guide = shape.getPathGuide();
        if (handle < 0 || handle > 3 || shape.getProgram() == null || guide == null || handle >= guide.getHandleCount()) {
            return false;
        }
        this.shape = shape;
        flipX = shape.isFlipH();
        flipY = shape.isFlipV();
        rotationAngle = shape.getProperties().getRotation();
        return true;
    }

    /** Puts the handle at (x, y) of the frame and its register at the matching value. */
    public void applyAdjust(ProgramState state, float x, float y, FloatRect frame) {
        float fx = frame.width() == 0f ? 0f : Math.max(0f, Math.min(1f, (x - frame.left) / frame.width()));
        state.setValue(handle, Math.round(fx * 21600f));
        FloatPoint point = shape.getPathGuide().getHandle(handle);
        point.set(Math.max(frame.left, Math.min(frame.right, x)), Math.max(frame.top, Math.min(frame.bottom, y)));
    }
}
