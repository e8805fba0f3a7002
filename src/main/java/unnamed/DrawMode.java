package unnamed;

/**
 * How a render pass draws: straight onto the canvas, or buffered, when the pending rects and
 * underlines of each box are drawn as soon as the box is done.
 */
public final class DrawMode {
    public static final int DIRECT = 0;
    public static final int BUFFERED = 1;

    private DrawMode() {
    }

    public static boolean isBuffered(int mode) {
        return mode == BUFFERED;
    }
}
