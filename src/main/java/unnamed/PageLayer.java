/*
 * Presents a whole page as one childless ShapeNode whose bounds are (0, 0, width, height) in the
 * units given to init. getShapeProps builds a single ViewNode2 with no rotation or flips and a
 * frame scaled from the page size. The page fill is taken from the PageSource or looked up in the
 * theme by index. The node is memoized and, unless caching is off, shared through LayerCache keyed
 * by the PageSource. Every call then refreshes the marker's fill rectangle from the first valid
 * type 0 or 2 element in the page container. getShape returns null until getShapeProps has run.
 */
package unnamed;

/**
 * A layer that renders a whole page as a single node.
 */
public final class PageLayer extends ShapeNode {
    /**
     * Holds unscaled sizes, while the frame set in getShapeProps uses scaleX and scaleY of the
     * same width and height.
     */
    private FloatRect bounds = new FloatRect();
    public ViewNode2 cachedLayer;
    public Page page;
    public float mWidth;
    public float mHeight;
    public PageSource pageSource;
    public RenderContext renderContext;

    /**
     * Fields stay null until init is called; init does not clear cachedLayer, so a reused instance
     * keeps its earlier node.
     */
    public PageLayer() {}

    /**
     * Creates a new PageLayer for the given page.
     *
     * @param page The page to render
     * @param pageSource The source providing page rendering content
     * @param renderContext The context for rendering
     * @param width The width of the page
     * @param height The height of the page
     */
    public PageLayer(Page page, PageSource pageSource, RenderContext renderContext, float width, float height) {
        init(page, pageSource, renderContext, width, height);
    }

    public final void init(Page page, PageSource pageSource, RenderContext renderContext, float width, float height) {
        this.page = page;
        this.pageSource = pageSource;
        mWidth = width;
        mHeight = height;
        this.renderContext = renderContext;
        bounds.set(0.0f, 0.0f, mWidth, mHeight);
    }

    @Override
    public final int getChildCount() {
        return 0;
    }

    @Override
    public final FloatRect getBounds() {
        return bounds;
    }

    @Override
    public final FloatRect getClipBounds() {
        // use bounds in this case
        return bounds;
    }

    @Override
    public final ShapeNode getChild(int index) {
        // this source (page) layer has no children
        return null;
    }

    @Override
    public final void renderTo(RenderContext2 canvas) {
        ViewNode2 layer = getShapeProps();
        Renderer.createRenderer(layer).renderTo(canvas, this);
    }

    @Override
    public final ViewNode2 getShapeProps() {
        if (cachedLayer != null) {
            return cachedLayer;
        }
        boolean useCache = !renderContext.options.isCacheOff();
        // Cache entries are keyed by the PageSource, so layers built from the same source share
        // one node.
        cachedLayer = useCache ? LayerCache.getInstance().get(pageSource) : null;
        if (cachedLayer == null) {
            long start = System.nanoTime();
            ViewNode2 layer = new ViewNode2(null);
            LayerDefaults.initPageLayer(layer);
            Rotatable transform = layer.getRotatable();
            if (transform == null) {
                transform = new RotatableNode();
            }
            transform.setRotation(0.0f);
            layer.setRotatable(transform);
            BoolProps flags = layer.getFlags();
            if (flags == null) {
                flags = new BoolProps();
            }
            flags.setFlagV(false);
            flags.setFlagW(false);
            DisplayUtils dm = DisplayUtils.getInstance();
            layer.setProperty(742, new FloatRect(0.0f, 0.0f, dm.scaleX(mWidth), dm.scaleY(mHeight)));
            layer.setFlags(flags);

            // the page fill is either given directly or referenced by index
            Fill fill = null;
            if (pageSource.hasFill()) {
                fill = pageSource.getFill();
            } else if (pageSource.hasFillReference()) {
                FillReference reference = pageSource.getFillReference();
                int index = reference.getIndex();
                fill = renderContext.theme.getFill(index);
                // The reference color is written into the shared fillContext, where it stays for
                // later fills built with that context.
                renderContext.fillContext.referenceColor = reference.getColor();
            }
            // Here the fill is attached only when isFillDeferred reports false.
            if (fill != null && !LayerSupport.isFillDeferred(fill, renderContext)) {
                layer.setFill(FillFactory.createFill(fill, null, renderContext.fillContext));
                layer.setMarker(FillFactory.createMarker(layer.getFill()));
            }
            // release is called only on this build path, after the fill has been read; a memo or
            // cache hit skips it.
            pageSource.release();
            PerfStats.record(start, System.nanoTime());
            cachedLayer = layer;
            if (useCache) {
                LayerCache.getInstance().put(pageSource, cachedLayer);
            }
        }

        // track background for entire page
        ShapeElement2 bgRef = cachedLayer.getActiveMarker();
        // This runs on every call, including cache hits, so the marker rectangle always follows
        // the current background element.
        if (bgRef != null && (bgRef instanceof GroupElement) && pageSource.hasBackground()) {
            NodeAttributes background = null;

            Container container = page.getContainer();
            if (container != null) {
                int count = container.children.size();
                // The first element in container order with valid info of type 0 or 2 becomes the
                // background.
                for (int i = 0; i < count; i++) {
                    NodeAttributes n = container.getElement(i);
                    ItemSpec.Info info = n.hasInfo() ? n.getInfo() : null;
                    if (info != null && info.isValid()) {
                        int type = info.type();
                        if (type == 2 || type == 0) {
                            background = n;
                            break;
                        }
                    }
                }
            }
            if (background != null) {
                if (bgRef.getType() != 6) {
                    bgRef.setType(6);
                }

                PaintStyle bgRect = bgRef.getFill();
                if (bgRect == null) {
                    bgRect = new PaintStyle();
                    // Starting values for a new rectangle; they are overwritten from the
                    // background bounds below.
                    bgRect.set(0.5f, 0.5f, 0.5f, 0.5f);
                    bgRef.setFill(bgRect);
                }

                final Geometry g = background.getGeometry();
                final Point2 bgOrigin = g.getOrigin();
                final Size bgSize = g.getSize();

                FloatRect bgBounds = new FloatRect(bgOrigin.getX(), bgOrigin.getY(), bgOrigin.getX() + bgSize.getWidth(),
                        bgOrigin.getY() + bgSize.getHeight());
                // if background is rotated, use the bounding box of the rotated rectangle
                if (background.isRotated()) {
                    // Rotation is divided by 60000 to get degrees. For example, 5,400,000 gives
                    // 90, so cos is 0 and sin is 1, and a 100-wide, 40-high rectangle becomes 40
                    // wide and 100 high about the same center.
                    final float heading = g.getRotation() / 60000.0f;
                    float x = bgBounds.centerX();
                    float y = bgBounds.centerY();
                    float cos = Math.abs((float) Math.cos(heading * Math.PI / 180.0));
                    float sin = Math.abs((float) Math.sin(heading * Math.PI / 180.0));
                    float h1 = bgBounds.height() * cos + bgBounds.width() * sin;
                    float w1 = cos * bgBounds.width() + bgBounds.height() * sin;

                    bgBounds = new FloatRect(x - w1 / 2, y - h1 / 2, w1 / 2 + x, h1 / 2 + y);
                }

                final int pageWidth = page.getSize().getWidth();
                final int pageHeight = page.getSize().getHeight();
                // Stored as fractional insets from each page edge: a 1000 by 500 page with bounds
                // (100, 50, 900, 450) gives 0.1 on all four sides.
                bgRect.set(bgBounds.left / pageWidth, bgBounds.top / pageHeight, 1.0f - bgBounds.right / pageWidth, 1.0f - bgBounds.bottom / pageHeight);
            }
        }

        return cachedLayer;
    }

    @Override
    public final DrawNode getShape() {
        // Null until getShapeProps has built or fetched the node.
        return cachedLayer;
    }
}
