/*
 * Picks the top or bottom edge of a rectangle for a text direction, and rotates a canvas together
 * with its bounds for directions 1 and 3. The edge getters change nothing, while rotateRect
 * changes both the canvas and the bounds in place.
 */
package unnamed;

/**
 * Edge and rotation helpers for Bounds used when drawing text in the
 * given direction.
 */
public final class RectEdges {

    public static float getEdge(FloatRect bounds, int direction, boolean flipped) {
        float edgeStart = bounds.top;

        // Direction 1 gives bottom unless flipped, and direction 3 gives top unless flipped; any
        // other direction gives top.
        switch (direction) {
            case 1: {
                edgeStart = flipped ? bounds.top : bounds.bottom;
            }
            break;

            case 3: {
                edgeStart = flipped ? bounds.bottom : bounds.top;
            }
            break;
        }
        return edgeStart;
    }

    /**
     * Rotates the given OverlayCanvas for direction 1 (90 degrees) or 3 (270 degrees)
     * and swaps the width and height of the Bounds.
     */
    public static void rotateRect(OverlayCanvas canvas, FloatRect bounds, int direction) {
        float width = bounds.width();
        float height = bounds.height();

        switch (direction) {
            case 1: {
                // Moving to the top-right corner before rotating by 90 degrees puts the rotated
                // origin at that corner; direction 3 uses the bottom-left corner instead.
                canvas.translate(bounds.right, bounds.top);
                canvas.rotate(90f);

                // Left and top stay while width and height swap, so a 100 by 40 rectangle at (10,
                // 20) gets right 50 and bottom 120.
                bounds.right = bounds.left + height;
                bounds.bottom = bounds.top + width;

            }
            break;

            case 3: {
                canvas.translate(bounds.left, bounds.bottom);
                canvas.rotate(270f);

                bounds.right = bounds.left + height;
                bounds.bottom = bounds.top + width;
            }
            break;

            default: {
                // no rotation
            }
        }
    }

    public static float getEndEdge(FloatRect bounds, int direction, boolean flipped) {
        float edgeEnd = bounds.bottom;

        // For directions 1 and 3 the choice matches getEdge; only other directions differ, giving
        // bottom here.
        switch (direction) {
            case 1: {
                edgeEnd = flipped ? bounds.top : bounds.bottom;
            }
            break;

            case 3: {
                edgeEnd = flipped ? bounds.bottom : bounds.top;
            }
            break;
        }
        return edgeEnd;
    }
}
