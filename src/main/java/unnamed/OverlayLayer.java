package unnamed;

/**
 * The canvas a writer page is drawn on, over the page's background: draw binds the view's canvas
 * for one pass and finish lets it go; its painter draws in the pass's theme.
 */
public class OverlayLayer extends OverlayCanvas {
    public CanvasPainter getRenderer() {
        return (CanvasPainter) getDrawTarget();
    }

    public void finish() {
        getRenderer().canvas = null;
    }
}
