package unnamed;

/**
 * Where the last slide was drawn on its canvas (its offsets, zero unless set) and how long drawing
 * slides took: the number of slides drawn and their total time in milliseconds.
 */
public final class DrawStats {
    public static float offsetX;
    public static float offsetY;
    public static float frameCount;
    public static int totalTime;
    public static Listener listener;

    /** Hears the drawing statistics. */
    public interface Listener {
    }

    private DrawStats() {
    }
}
