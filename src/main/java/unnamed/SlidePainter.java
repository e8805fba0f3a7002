package unnamed;

import android.graphics.Canvas;

/**
 * Paints a slide and the layout and master it stands on onto a canvas, each part through its
 * element layers: the slide's background, then the master's, the layout's and the slide's own
 * shapes. With flag bit 1 set, the placeholders of a part are left out.
 */
public class SlidePainter {
    private final RenderContext2 renderContext = new RenderContext2();
    private final ShapeRenderer3 shapeRenderer = new ShapeRenderer3(null);
    private RenderContext context = new RenderContext();

    /** The render mode that the element layers are drawn in. */
    public final void setMode(int mode) {
        renderContext.setRenderMode(mode);
    }

    /** Starts a slide: its layers are built afresh. */
    public final void prepare(PageSnapshot snapshot) {
        context = new RenderContext();
    }

    /** Keeps what follows within the page: the canvas is clipped to the page's size. */
    public static void offset(Canvas canvas, float pageWidth, float pageHeight) {
        canvas.clipRect(0f, 0f, pageWidth, pageHeight);
    }

    /** Paints the slide's background over the page's size. */
    public final void paintPageAt(PageSnapshot snapshot, Canvas canvas, float width, float height, short flags) {
        attach(canvas);
        new PageLayer(snapshot, snapshot.getPageInfo(), context, width, height).renderTo(renderContext);
    }

    public final void paintFooter(Canvas canvas, Footer footer, short flags) {
        paintShapes(canvas, footer, flags);
    }

    public final void paintHeader(Canvas canvas, SlideLayout layout, short flags) {
        paintShapes(canvas, layout, flags);
    }

    public final void paintPage(Canvas canvas, PageSnapshot snapshot, short flags) {
        paintShapes(canvas, snapshot, flags);
    }

    private void paintShapes(Canvas canvas, Page page, short flags) {
        attach(canvas);
        for (NodeAttributes element : page.getContainer().children) {
            if ((flags & 1) == 0 || !element.isPlaceholder()) {
                new ElementLayer(element, context).renderTo(renderContext);
            }
        }
    }

    private void attach(Canvas canvas) {
        shapeRenderer.attachCanvas(canvas, 1f);
        renderContext.setRenderer(shapeRenderer);
        renderContext.setCanvas(canvas);
    }

    /** Keeps a playing slide's drawing within its width and height. */
    public final void prepareCanvas(Canvas canvas, float width, float height) {
        offset(canvas, width, height);
    }

    /** Draws a playing slide's background layer through the slide's render state. */
    public final void drawPage(PageLayer layer, BitmapContext context) {
        context.attach();
        layer.renderTo(context);
    }

    /** Draws one element's layer of a playing slide through the slide's render state. */
    public final void drawLayer(ElementLayer layer, BitmapContext context) {
        context.attach();
        layer.renderTo(context);
    }

    /** A slide whose data is not read yet shows as a white page. */
    public final void drawBlank(Canvas canvas, float width, float height) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(android.graphics.Color.WHITE);
        canvas.drawRect(0f, 0f, width, height, paint);
    }
}
