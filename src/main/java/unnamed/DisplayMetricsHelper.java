package unnamed;

/** Page lengths: a page setup keeps its margins in pixels at 96 per inch. */
public final class DisplayMetricsHelper {
    public static float toPixels(float inches) {
        return inches * 96f;
    }
}
