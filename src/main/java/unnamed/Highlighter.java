package unnamed;

/**
 * Marks rects of a page in a colour over what is drawn (the frames of selected lines, debug
 * frames), on the render pass's draw target.
 */
public class Highlighter {
    private final DrawTarget target;

    public Highlighter(DrawTarget target) {
        this.target = target;
    }

    /** Fills the rect, moved right by the given left of its box, in the colour. */
    public final void highlight(FloatRect rect, int color, float left) {
        if (target != null) {
            target.fillRect(rect.left + left, rect.top, rect.right + left, rect.bottom, color);
        }
    }
}
