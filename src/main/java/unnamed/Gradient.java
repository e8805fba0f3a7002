package unnamed;

import java.util.List;

/**
 * The gradient stops that recolour the vector picture being decoded; set before decoding and
 * cleared after it.
 */
public final class Gradient {
    private static List<Tracer.GradientStop> stops;

    private Gradient() {
    }

    public static synchronized void setStops(List<Tracer.GradientStop> list) {
        stops = list;
    }

    public static synchronized List<Tracer.GradientStop> getStops() {
        return stops;
    }

    public static synchronized void clearStops() {
        stops = null;
    }
}
