package unnamed;

/** The page drawer that ElementRenderer2.createWithPaint makes, its painter in its own mode. */
public class PaintElementRenderer extends ElementRenderer2 {
}
