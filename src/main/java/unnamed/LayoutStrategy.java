package unnamed;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * How a section lays its document out, one paragraph a line box, down from its top inset: each box as
 * wide as the strategy's column and as high as its paragraph's text wrapped to that width. It
 * lays out one box at a time until the document's end; a change waiting in pending makes it
 * start again from the top, and it tells its listener of the boxes each pass added.
 */
public abstract class LayoutStrategy {
    protected final Document2 host;
    protected final LayoutState layoutState;
    protected Section section;
    protected final RenderLock renderLock;
    protected final FrameCache frameCache;
    protected LayoutContext layoutContext;
    protected final PendingSet<Invalidation> pending;
    protected final LayoutListener listener;
    protected LayoutEngine engine;
    private final TextPaint paint = new TextPaint();
    /** The next paragraph to lay out, and where its text starts. */
    private int next;
    private int nextStart;
    private float contentHeight;
    /** Where the next box goes. */
    protected float nextTop;
    private boolean paused;
    private boolean interactive;

    protected LayoutStrategy(Document2 host, LayoutState layoutState, Section section, RenderLock renderLock,
            FrameCache frameCache, LayoutContext layoutContext, PendingSet<Invalidation> pending, LayoutListener listener) {
        this.host = host;
        this.layoutState = layoutState;
        this.section = section;
        this.renderLock = renderLock;
        this.frameCache = frameCache;
        this.layoutContext = layoutContext;
        this.pending = pending;
        this.listener = listener;
    }

    /** The layout mode the strategy serves: 0 default, 1 columns, 2 frames, 3 tables. */
    public abstract int getType();

    /** The width of the column that a box is laid out in, in points. */
    protected float columnWidth() {
        float width = section.getPageWidth() - section.getLeftMargin() - section.getRightMargin();
        return width > 0 ? width : section.viewWidth;
    }

    /** The left of the column that the next box goes in. */
    protected float columnLeft() {
        return section.getLeftMargin();
    }

    /** Sets the layout state the default strategy starts from. */
    public void initDefaults() {
        layoutState.indentStep = 20f;
        layoutState.pageCount = 1;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public void setEngine(LayoutEngine engine) {
        this.engine = engine;
    }

    public void setLayoutContext(LayoutContext layoutContext) {
        this.layoutContext = layoutContext;
    }

    public void start() {
        reset();
    }

    /** Forgets the boxes laid out: the layout starts again from the top. */
    public void reset() {
        host.lines.clear();
        host.state.mainGroup = new ShapeGroup2(new CpMapper(0), host.getText().length());
        next = 0;
        nextStart = 0;
        contentHeight = 0f;
        nextTop = section.insetTop;
        layoutState.columnIndex = 0;
        paused = false;
        layoutState.reachedEnd = false;
    }

    public void dispose() {
        reset();
    }

    private String[] paragraphs() {
        return host.getText().toString().split("\n", -1);
    }

    public boolean isComplete() {
        return next >= paragraphs().length;
    }

    public boolean hasMore() {
        return !isComplete();
    }

    public boolean isPaused() {
        return paused;
    }

    /** The layout goes on after a pause. */
    public void resume() {
        paused = false;
    }

    /** Stops between boxes, while the user works the view: advance goes on. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        paused = interactive;
    }

    public void advance() {
        if (!interactive) {
            paused = false;
        }
    }

    public float getContentHeight() {
        return contentHeight;
    }

    /** Lays out the next paragraph's box, or gives null at the document's end. */
    public Line layoutNextLine() {
        String[] paragraphs = paragraphs();
        if (next >= paragraphs.length) {
            layoutState.reachedEnd = true;
            return null;
        }
        String text = paragraphs[next];
        float width = Math.max(1f, columnWidth());
        Layout layout = layOut(text, width);
        Line line = new Line();
        line.set(columnLeft(), nextTop, columnLeft() + width, nextTop + Units.fromPixels(layout.getHeight()));
        // The box holds its paragraph's range of the main story.
        line.setLayout(host.state.mainGroup);
        line.startOffset = nextStart;
        line.length = text.length();
        nextStart += text.length() + 1;
        placeRuns(line, layout);
        if (host.view != null && host.view.getDocumentView() != null) {
            placeObjects(line, next == paragraphs.length - 1, host.view.getDocumentView().getDocument().getShapes());
        }
        placed(line);
        host.lines.add(line);
        nextTop = line.getBottom();
        contentHeight = Math.max(contentHeight, nextTop);
        layoutState.lineIndex = next++;
        layoutState.currentY = contentHeight;
        return line;
    }

    /**
     * The paragraph's text wrapped to the column's width: as the document view lays it out, so
     * that what the render loop draws is where the view's hit tests find it.
     */
    private Layout layOut(String text, float width) {
        int pixels = (int) Math.max(1, Units.toPixels(width) + 0.001f);
        DocumentView view = host.view == null ? null : host.view.getDocumentView();
        if (view != null) {
            return view.layOut(text, pixels);
        }
        float fontSize = section.baseFontSize > 0 ? section.baseFontSize : 12f;
        paint.setTextSize(Units.toPixels(fontSize));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, pixels).setIncludePad(false).build();
    }

    /**
     * Puts the paragraph's laid-out text on its box as the render loop draws it, in the box's
     * units: a text host a line of the layout, each character's left edge and width, and a run
     * of each stretch of one look (the paragraph's font, size and colour as its spans set them,
     * bold, italic), an underlined one with its line along it.
     */
    private void placeRuns(Line line, Layout layout) {
        CharSequence text = layout.getText();
        Spanned spans = text instanceof Spanned ? (Spanned) text : null;
        line.lookup.text = text;
        TextPaint look = new TextPaint();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            ShapeHost textHost = new ShapeHost();
            textHost.setOwner(line);
            textHost.set(0f, Units.fromPixels(layout.getLineTop(i)), line.width(), Units.fromPixels(layout.getLineBottom(i)));
            textHost.rangeStart = start;
            textHost.rangeEnd = end;
            textHost.lineHeight = textHost.height();
            float baseline = Units.fromPixels(layout.getLineBaseline(i));
            for (int runEnd; start < end; start = runEnd) {
                runEnd = spans == null ? end : spans.nextSpanTransition(start, end, CharacterStyle.class);
                look.set(layout.getPaint());
                if (spans != null) {
                    for (CharacterStyle style : spans.getSpans(start, runEnd, CharacterStyle.class)) {
                        style.updateDrawState(look);
                    }
                }
                float[] advances = new float[runEnd - start];
                look.getTextWidths(text, start, runEnd, advances);
                float x = layout.getPrimaryHorizontal(start);
                for (int c = start; c < runEnd; c++) {
                    line.positions.set(c, Units.fromPixels(x));
                    line.widths.set(c, Units.fromPixels(advances[c - start]));
                    x += advances[c - start];
                }
                WrapShape run = new WrapShape();
                run.type = 1;
                run.firstIndex = line.lookup.add(start, runEnd, -1);
                run.topOffset = baseline;
                run.spacing.color = look.getColor();
                run.spacing.size = Units.fromPixels(look.getTextSize());
                run.spacing.ascent = Units.fromPixels(-look.ascent());
                run.spacing.descent = Units.fromPixels(look.descent());
                Typeface face = look.getTypeface() == null ? Typeface.DEFAULT : look.getTypeface();
                int bold = look.isFakeBoldText() ? Typeface.BOLD : 0;
                int italic = look.getTextSkewX() != 0f ? Typeface.ITALIC : 0;
                run.spacing.style = new LineSet(Typeface.create(face, face.getStyle() | bold | italic));
                textHost.getFloatingShapes().add(run);
                if (look.isUnderlineText()) {
                    EdgeLine underline = new EdgeLine();
                    underline.type = 1;
                    underline.width = Units.fromPixels(Math.max(1f, look.getUnderlineThickness()));
                    underline.left = line.positions.get(start);
                    underline.right = Units.fromPixels(x);
                    underline.y = baseline + Units.fromPixels(look.getUnderlinePosition()) + underline.width / 2f;
                    underline.spacing = run.spacing;
                    textHost.getDecoLines().add(underline);
                }
            }
            line.getDecorations().add(textHost);
        }
    }

    /**
     * Puts on the box a layer for each picture or shape anchored in its paragraph (the last
     * paragraph takes those anchored past the text), at its place from the paragraph's top left,
     * in drawing order, so that the render loop draws it with the line. The document view puts
     * them on again before each draw, so that a shape moved, scaled, turned, put in, deleted or
     * undone is drawn where it now is.
     */
    static void placeObjects(Line line, boolean last, java.util.List<Element> shapes) {
        line.layers().clear();
        for (Element shape : shapes) {
            int at = shape.anchor;
            if ((at >= line.startOffset || line.startOffset == 0) && (at <= line.startOffset + line.length || last)) {
                LayerRef layer = new LayerRef();
                layer.setOwner(line);
                layer.set(shape.getProperties().getBounds());
                // A turned object reaches past its frame: its drawing is not cut to the frame.
                double turn = Math.toRadians(shape.getRotation());
                float sin = (float) Math.abs(Math.sin(turn)), cos = (float) Math.abs(Math.cos(turn));
                float dx = Math.max(0f, (layer.width() * cos + layer.height() * sin - layer.width()) / 2f);
                float dy = Math.max(0f, (layer.width() * sin + layer.height() * cos - layer.height()) / 2f);
                layer.getPaddingInsets().set(dx, dy, dx, dy);
                layer.element = shape;
                line.layers().add(layer);
            }
        }
    }

    /** Gives a box just laid out its final place, before the next goes below it. */
    protected void placed(Line line) {
    }

    /** Lays out the boxes down to the document's end. */
    public void finish() {
        while (layoutNextLine() != null) {
        }
    }

    /** The boxes waiting for a change are laid out again from the top. */
    public boolean applyPending() {
        if (pending.isEmpty()) {
            return false;
        }
        frameCache.recycle(pending);
        reset();
        return true;
    }

    public void prepare() {
        applyPending();
    }

    public void relayout(FloatRect dirty) {
        applyPending();
    }

    /** A change of the text: the boxes are laid out again. */
    public void requestRelayout() {
        pending.add(new Invalidation(0, host.getText().length()));
    }

    /** The box of the paragraph that holds the text position, laid out as far as needed; null past the end. */
    public Line lineAt(int position) {
        String[] paragraphs = paragraphs();
        int index = 0;
        for (int start = 0; index < paragraphs.length && start + paragraphs[index].length() < position; index++) {
            start += paragraphs[index].length() + 1;
        }
        while (host.lines.size() <= index && layoutNextLine() != null) {
        }
        return index < host.lines.size() ? host.lines.get(index) : null;
    }

    /** Nothing is laid out beside the boxes: no partial work waits. */
    public boolean layoutPartial() {
        return false;
    }

    /** At the end, the view is made as high as the boxes. */
    public boolean completeLayout() {
        if (host.height() >= contentHeight) {
            return false;
        }
        host.setHeight(contentHeight);
        return true;
    }

    public void notifyUpdated(Line first) {
        if (listener != null) {
            listener.onLayoutUpdated(first);
        }
    }

    public void scrollBy(float dy, boolean needUpdate) {
        section.setScrollTop(Math.max(0f, section.getScrollTop() + dy));
    }

    /** Scrolls to the box of the text position. */
    public void scrollToIndex(int index) {
        Line line = lineAt(index);
        if (line != null) {
            section.setScrollTop(line.getTop());
        }
    }
}
