package unnamed;

/**
 * The state of one rendering pass of a document or slide: what the node renderers draw with.
 */
public class RenderContext {
    /** The canvas the page is drawn on, and the one drawn over it (marks, connectors). */
    public OverlayCanvas canvas;
    public OverlayCanvas overlay;
    /** Strokes the connectors and outlines that are drawn as segment lists. */
    public PathCanvas canvasHolder;
    /** The pass's state: selection, markers, colours; the renderers call it their settings. */
    public DrawState drawState = new DrawState();
    public LayoutState layout;
    public PaintHolder paintHolder;
    public float opacity = 1.0f;
    public float zoom = 1.0f;
    public boolean textPending;
    public boolean cachedLayer;
    public boolean floatDrawing;
    public boolean clipped;
    /** Whether the deferred draw batches of the pass are highlight batches. */
    public boolean batchHost;
    /** The layer being edited, whose element is drawn unturned, or null. */
    public LayerRef currentHolder;
    /** The section whose colour scheme text and shape colours resolve against. */
    public SectionSource colorScheme;
    /** The scratch buffers the glyph painters share. */
    public TextScratch scratch = new TextScratch();
    {
        // The line and run painters read a whole laid-out piece (up to 256 glyphs) into it at once.
        scratch.charBuf = new char[256];
        scratch.xPositions = new float[256];
        scratch.widths = new float[256];
    }
    /** The line being drawn, and the elements traced in this pass. */
    public Line currentLine;
    public final java.util.ArrayList<Element> traced = new java.util.ArrayList<Element>();
    /** The balloons of the lines, the items drawn over the page, and the texts a search found. */
    public BalloonSource balloonSource = new BalloonSource();
    public ItemDrawHost itemHost = new ItemDrawHost();
    public RunSource runSource = new RunSource();
    /** How the slide layers are built: from LayerCache or afresh, and whether fills are skipped. */
    public Options options = new Options();
    /** What the slide layers' fills are made with. */
    public FillContext fillContext = new FillContext();
    /** Handed on to every text layer. */
    public TextDefaults textDefaults = new TextDefaults();
    /** The slide's theme, whose fills the page backgrounds refer to. */
    public SlideTheme theme = new SlideTheme();
    /** Outline level of the text being laid out (1 the first). */
    public int outlineLevel;
    /** 1 when text is laid out in screen units and placed on the page. */
    public int layoutMode;
    public SlideShow slideShow;
    /** The page whose text is drawn, and what is selected on it. */
    public Page page;
    private final State state = new State();

    public RenderContext() {
    }

    public RenderContext(Page page) {
        this.page = page;
        this.slideShow = page == null ? null : page.getSlideShow();
    }

    public final SlideShow getSlideShow() {
        return slideShow;
    }

    public final State getState() {
        return state;
    }

    /** What the text renderers draw the selection from. */
    public static class State {
        public SelectionState selection = new SelectionState();
    }

    public final void setCurrent(Line line) {
        currentLine = line;
        // The line's character edges, widths and text ranges are what its runs are drawn from.
        if (line != null) {
            drawState.starts = line.positions;
            drawState.ends = line.widths;
            drawState.indexLookup = line.lookup;
        }
    }

    /** Records an element drawn in a tracing pass. */
    public final void trace(Element element) {
        if (element != null) {
            traced.add(element);
        }
    }

    public static class Options {
        public boolean cacheOff;
        public boolean draftMode;

        public final boolean isCacheOff() {
            return cacheOff;
        }

        public final boolean isDraftMode() {
            return draftMode;
        }
    }

    public static class FillContext {
        /** Multiplies the alpha of every fill colour made. */
        public float alpha = 1.0f;
        /** The colour that a theme fill referred to by a page is tinted with. */
        public int referenceColor;
    }

    public static class TextDefaults {
        public int textOptions;
    }

    /** The glyphs the run painter can draw, and the renderer it hands special runs to. */
    public GlyphSet cache = new GlyphSet();
    public RunGlyphRenderer renderer = new RunGlyphRenderer(this);
    // What the writer's page drawer (CanvasRenderer) draws with; it lets all of it go on dispose.
    public PageViewSettings viewSettings = new PageViewSettings();
    /** Hands the items the lines give on to the listener of the layout mode. */
    public DrawDispatcher renderState = new DrawDispatcher();
    public FontManager fontCache;
    public FontManager fontLoader;
    public LayerCache drawCache;
    public Document document;
    public android.content.res.Resources resources;
    public Document2 view;
    public LayerState layerState = new LayerState();
    public PictureLoader textureCache;
    public GlyphPlacer glyphPlacer;
    /** Where the pass's picture ids lead (the document's picture paths), and the document drawn; pictures are drawn only with both. */
    public Relation resourceLookup;
    public Document pictureSource;
    private PictureDrawer pictureDrawer;

    public final PictureDrawer getPictureDrawer() {
        if (pictureDrawer == null) {
            pictureDrawer = new PictureDrawer(this);
        }
        return pictureDrawer;
    }

    /** The theme's fill and line styles that slide shapes refer to by index (1 the first). */
    public final FrameTable frameTable = new FrameTable();
    /** Which slide the layers built now belong to. */
    public final SlideState slideState = new SlideState();

    /** Makes this the context of a playing slide. */
    public final void load(PageSnapshot slide) {
        slideState.setSlide(slide);
    }

    public final class SlideState {
        public void setSlide(PageSnapshot slide) {
            page = slide;
            slideShow = slide == null ? null : slide.getSlideShow();
        }
    }

    public static final class FrameTable {
        public final java.util.List<Fill> fills = new java.util.ArrayList<>();
        public final java.util.List<LineStyle> lines = new java.util.ArrayList<>();

        /** Null for an index the theme does not hold. */
        public Fill getFrame(int index) {
            return index >= 1 && index <= fills.size() ? fills.get(index - 1) : null;
        }

        public LineStyle getFrameInfo(int index) {
            return index >= 1 && index <= lines.size() ? lines.get(index - 1) : null;
        }
    }
}
