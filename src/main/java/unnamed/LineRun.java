package unnamed;

/**
 * A stretch of a line marked in a style's colour (a highlight), drawn behind the text over its rect.
 */
public class LineRun extends FloatRect {
    public int styleIndex;
}
