package unnamed;

/**
 * The stops of a gradient fill.
 */
public final class Tracer {
    /**
     * A stop; getKind tells RadialStopData (0) from LinearStopData (1).
     */
    public interface GradientStop {
        int getKind();

        int getValue();
    }

    public interface RadialStopData extends GradientStop {
        int getOffset();
    }

    public interface LinearStopData extends GradientStop {
        int getStartOffset();

        int getMidOffset();
    }
}
