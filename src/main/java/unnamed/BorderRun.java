package unnamed;

/**
 * A stretch of a line whose text has a shading (its Image), drawn behind the text over its rect.
 */
public class BorderRun extends FloatRect {
    public Image style;
}
