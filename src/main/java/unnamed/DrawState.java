package unnamed;

/**
 * How a document view is being painted: its theme, the fallback background colour text is read
 * against (-1 none), whether text is kept readable on dark themes, and whether revisions take
 * their category colours.
 */
public class DrawState {
    public Theme theme = new Theme();
    public int fallback = -1;
    public boolean forceDark;
    public boolean useCategoryColor;

    // The state of one render pass of a writer document, as its renderers read it (the renderers
    // call it their settings).
    public int renderPass;
    public int mode;
    public int mainDocumentType;
    public int defaultZIndex;
    public int currentColor;
    public int activeColor;
    public int textColor;
    public int highlightColor;
    public int selectionLevel;
    public int selectionStart = -1;
    public int selectionEnd = -1;
    public int focusStart = -1;
    public int focusEnd = -1;
    public float selectionY;
    public float strokeWidth = 1.0f;
    public float connectorStyle = 1.0f;
    public float minStroke;
    public float lineGap;
    public float lineOffset;
    public float offsetY;
    public float bottomPadding;
    public float pageWidth;
    public boolean selectedText;
    public boolean selectionInline;
    public boolean selectionBlock;
    public boolean collapsedCaret;
    public boolean showCaret;
    public boolean focusEnabled;
    public boolean highlightEnabled;
    /** The balloon focus that the balloons and their connectors are drawn with. */
    public ShapeSettings shapeRenderer = ShapeSettings.getInstance();
    public boolean collectHighlights;
    public boolean hasColorSpans;
    public boolean colorSpansOnly;
    public boolean wantBalloons;
    public boolean balloonsActive;
    public boolean wantMarkers;
    public boolean showMarkers;
    public boolean hideMarkers;
    public boolean skipMarkers;
    public boolean skipFloats;
    public boolean skipSide;
    public boolean skipDecorations;
    public boolean suppressDecor;
    public boolean useFloatFrames;
    public boolean drawFloatFrames;
    public boolean paintBackground;
    public boolean rightToLeft;
    public boolean clipSelf;
    public boolean hidden;
    public boolean layerFlag;
    public boolean nestedFlag;
    public boolean overlayFlag;
    public boolean legacyLayers;
    public boolean traceElements;
    public boolean debugFrames;

    /** What spilled over the page in this pass. */
    public final OverflowState overflow = new OverflowState();
    /** Maps the selection, focus and found texts to the runs the lines mark. */
    public RunMapper textEngine = new RunMapper();
    public RunMap selectionRuns;
    public RunMap caretRuns;
    public RunMap highlightRuns;
    public ColorMode colorMode = ColorMode.DEFAULT;
    /** The balloons of the line being drawn. */
    public java.util.ArrayList<DrawItem> balloons;
    /** The content indices of the lines whose frames are drawn for debugging. */
    public final java.util.ArrayList<Integer> debugIndices = new java.util.ArrayList<Integer>();
    /** The text colours forced over the elements' own, if any. */
    public final java.util.ArrayList<Integer> textPaint = new java.util.ArrayList<Integer>();
    public Highlighter highlighter;
    /** The line being drawn: the left edge and the width of each of its characters, and its text ranges. */
    public FloatTable starts = new FloatTable();
    public FloatTable ends = new FloatTable();
    public IndexLookup indexLookup = new IndexLookup();
    /** The document's styles for the pass: the shape style and the colour of float frames. */
    public PageStyles styles = new PageStyles();
    public int displayFlags = DisplayFlags.SHOW_PENDING;
    public int drawMode;
    public int clipMode;
    public int depth;
    public boolean nativeLayers;
    public boolean noFillPaint;
    public boolean offscreenRequired;

    public final int getDisplayFlags() {
        return displayFlags;
    }

    public final int getDrawMode() {
        return drawMode;
    }

    public final boolean isSelectionCollapsed() {
        return selectionStart == selectionEnd;
    }

    // The page drawer's (CanvasRenderer's) pass: what it is drawn for, the layout of the pages
    // and the view's zoom and pan that balloon passes are placed by.
    public enum DrawMode { TYPE_NORMAL, TYPE_MAGNIFIER, TYPE_BALLOONS, TYPE_OBJECT, TYPE_SCREEN_SHOT }

    public DrawMode passMode = DrawMode.TYPE_NORMAL;
    public Layout layout;
    public float viewZoom = 1.0f;
    public float panY;
    /** The pictures drawn in the pass, kept for the next. */
    public MemoryCache cache;

    public final void setMode(DrawMode mode) {
        passMode = mode;
    }

    public final void setZoomAndPan(float zoom, float panY) {
        this.viewZoom = zoom;
        this.panY = panY;
    }

    /** The coloured stretches filled behind the text when colour spans are on. */
    public ColorSpanSet colorSpans = new ColorSpanSet();
}
