/*
 * Base class for slide views. It holds the slide data, a render context built from that data, a
 * bitmap renderer and a painter helper, and it draws slide content and overlay layers through
 * them. init must run before any drawing or frame lookup, because it creates the context and
 * renderer that those methods use without null checks. Most interface methods here return empty
 * defaults for subclasses to override, and release drops every reference.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.HashMap;

public class SlideBase implements AnimationSource {
    protected SceneList container;
    protected BackgroundSource background;
    protected PageSnapshot slideData;
    protected SlidePainter helper = new SlidePainter();
    protected RenderContext slideContext = null;
    protected BitmapContext renderer = null;

    // Lazily built from the slide data on the first content draw
    protected PageLayer layer;

    public SlideBase(SceneList container, BackgroundSource background) {
        this.container = container;
        this.background = background;
    }

    @Override
    public final void drawOverlay(Canvas canvas, ElementLayer frame) {
        // Draws the layer onto the given canvas in render mode 2. The renderer's own canvas is
        // swapped out and put back afterwards, so later draws still go to it.
        renderer.reset();
        renderer.setRenderMode(2);
        Canvas backup = renderer.swapCanvas(canvas);
        helper.drawLayer(frame, renderer);
        renderer.swapCanvas(backup);
    }

    @Override
    public void drawOverlay(Canvas canvas, ElementLayer frame, boolean focused) {
        renderer.reset();
        // Focused layers draw in mode 1 and all others in mode 0; the canvas swap works as in the
        // two-argument form.
        if (focused) {
            renderer.setRenderMode(1);
        } else {
            renderer.setRenderMode(0);
        }
        Canvas backup = renderer.swapCanvas(canvas);
        helper.drawLayer(frame, renderer);
        renderer.swapCanvas(backup);
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
    }

    @Override
    public void drawForeground(Canvas canvas, Matrix matrix) {
    }

    @Override
    public void onPlayFinished() {

    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public AnimationTarget getChild(int index) {
        return null;
    }

    @Override
    public AnimationTarget getItem(int index) {
        return null;
    }

    @Override
    public AnimationTarget getLayer(int index) {
        return null;
    }

    @Override
    public int getMaxCount() {
        return 0;
    }

    @Override
    public int getMinCount() {
        return 0;
    }

    @Override
    public void updateSlide(AnimationContext transition, AnimationSource fromSlide, Transformer renderer, boolean first) {
    }

    /**
     * Draws the nodes in list order, so later items paint over earlier ones; a null list draws
     * nothing.
     */
    public static void drawItems(Canvas canvas, Matrix matrix, ArrayList<ElementNode> items) {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ElementNode item = items.get(i);
                item.draw(canvas, matrix);
            }
        }
    }

    @Override
    public StringTable getStringTable() {
        return null;
    }

    @Override
    public final Fill getFrameAt(int index) {
        // Frame lookups go to the frame table of the context that init built.
        return slideContext.frameTable.getFrame(index);
    }

    @Override
    public final LineStyle getFrameInfoAt(int index) {
        return slideContext.frameTable.getFrameInfo(index);
    }

    @Override
    public final ElementLayer createLayer(NodeAttributes attributes) {
        // Points the shared slide state at getSlideData() first. In this class that method returns
        // null, so a subclass must supply the data.
        slideContext.slideState.setSlide(getSlideData());
        return new ElementLayer(attributes, slideContext);
    }

    public final void drawSlideContent(Canvas canvas, Matrix matrix) {
        // Applies the matrix inside a save and restore so that the caller's canvas state is kept.
        canvas.save();
        canvas.concat(matrix);
        float width = getWidth();
        float height = getHeight();
        helper.prepareCanvas(canvas, width, height);
        // The page layer is built once, from the width and height at the first draw, and is reused
        // on later draws.
        if (layer == null) {
            layer = new PageLayer(slideData, slideData.getPageInfo(), slideContext, width, height);
        }
        helper.drawPage(layer, renderer);
        canvas.restore();
    }

    @Override
    public void releaseCache() {

    }

    @Override
    public boolean hasCache() {
        return false;
    }

    @Override
    public AnimationContext getTransition() {
        return null;
    }

    @Override
    public ArrayList<AnimationCallbacks.SizeListener> getAnimations() {
        return null;
    }

    @Override
    public HashMap<Integer, ActionQueue> getIndexMap() {
        return null;
    }

    @Override
    public DelayAction getPresenter() {
        return null;
    }

    /**
     * Creates the render context and the renderer for a slide; the flags are passed on to the
     * renderer.
     */
    public final void init(PageSnapshot slide, int flags) {
        this.slideData = slide;
        slideContext = new RenderContext();
        slideContext.load(slide);
        renderer = new BitmapContext(slideData, flags);
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    public float getHeight() {
        return 0;
    }

    public float getWidth() {
        return 0;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void bindSlide(PageSnapshot slideData) {

    }

    @Override
    public void release() {
        this.container = null;
        slideData = null;
        slideContext = null;
        renderer = null;
        layer = null;
        background = null;
    }

    @Override
    public PageSnapshot getSlideData() {
        return null;
    }

    @Override
    public final Ranges.IntRange measure(PropertyList2 paletteMap) {
        // Packs the three values computed against the slide's color scheme into an integer range.
        Ranges.Values values = ColorUtil2.computeValues(paletteMap, this.slideContext.colorScheme);
        return new Ranges.IntRange(values.first, values.second,
                values.third);
    }

    public final Ranges.FloatRange computeBounds(PropertyList2 paletteMap) {
        return ColorUtil2.computeFloatRange(paletteMap, this.slideContext.colorScheme);
    }

}
