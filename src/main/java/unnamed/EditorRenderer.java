package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The writer editor's page drawer: it draws the page of the document that the editor's view
 * shows, one column as wide and as tall as the view, on paper of the editor's theme, and the lines
 * of its layout (their text runs and objects, as the editor's section lays them out) through the
 * render loop, automatic text in the theme's text colour.
 * Its caret painter paints the engine's special carets, of which there are none here, so the
 * caret is drawn as the plain bar.
 */
public final class EditorRenderer extends CanvasRenderer {
    public final CaretPainter caretPainter = new CaretPainter();
    private final Rect page = new Rect();

    public EditorRenderer() {
        context = new RenderContext();
        overlay = new OverlayLayer();
        context.canvas = overlay;
        context.overlay = overlay;
        context.scratch.paint = overlay;
        context.paintHolder = new PaintHolder();
        // The objects on the lines are drawn by the element renderers, on the document's canvas.
        context.paintHolder.paint = new android.graphics.Paint();
        context.canvasHolder = new CanvasHolder(RenderConfig.getDefault());
        context.drawState = drawState;
        context.layout = new LayoutState();
        context.colorScheme = new SectionSource();
        drawState.forceDark = true;
        drawState.nativeLayers = true;
        view = new Document2();
        context.view = view;
    }

    /** The layout whose lines the render loop draws: the editor's laid-out document. */
    public void setLayout(Document2 layout) {
        view = layout;
        context.view = layout;
    }

    /** The page is the view's area, in the colours of the editor's theme. */
    public void setPage(int width, int height, Theme theme) {
        page.set(0, 0, width, height);
        drawState.theme = theme;
    }

    @Override
    protected Layout buildLayout() {
        Layout layout = new Layout();
        layout.paperColor = drawState.theme.getBackground();
        layout.addPage(page.left, page.top, page.right, page.bottom);
        return layout;
    }

    /** The view lays its text out at the zoom itself, so the pages need no rescaling. */
    @Override
    protected void applyZoom(float zoom) {
    }

    /** Draws the laid-out lines that reach into the bounds (document units), and those with objects, which may. */
    @Override
    protected boolean drawContent(FloatRect bounds, ZoomState zoomState, float zoom, ItemCursor cursor, boolean inputCount) {
        NodeRenderer4 renderer = NodeRenderer4.obtain(context);
        for (Line line = cursor.nextLine(); line != null; line = cursor.nextLine()) {
            if (NodeRenderer4.hasRenderableContent(line, -1) && (line.getTop() < bounds.bottom && bounds.top < line.getBottom() || !line.layers().isEmpty())) {
                renderer.renderNode(line, bounds, drawState.currentColor, bounds.bottom);
            }
        }
        renderer.recycle();
        return true;
    }

    /** A zoom gesture ended: the renderer keeps no pages drawn at the old zoom to drop. */
    public void onZoomFinished() {
    }

    public static final class CaretPainter {
        /** Paints the caret in rect; false when the plain bar is to be drawn. */
        public boolean drawCaret(Canvas canvas, Rect rect) {
            return false;
        }
    }

    /** The pages drawn ahead: the page drawer keeps none, so there is nothing to clear. */
    public final PageCache pageCache = new PageCache();

    public static final class PageCache {
        public void clearCache() {
        }
    }
}
