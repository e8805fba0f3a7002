package unnamed;

/**
 * Line effect and fill style that PathProgram hands to one of its paths.
 */
public final class PathStyle {
    public LineFormat effect;
    public ShapeElement2 style;
}
