/*
 * Adapts one document element into the ShapeNode tree that rendering walks. Bounds are computed
 * lazily from the element, scaled through DisplayUtils, and kept until boundsDirty is set again.
 * The ViewNode2 shape properties are built once per instance in getShapeProps by switching on
 * element.type(). Unless the context options turn caching off, that node is shared through
 * LayerCache, keyed by the element. renderTo either paints type 4 elements with a ContextPainter
 * or hands the built node to a Renderer. Children exist only for type 0 elements, and each is a
 * fresh ElementLayer sharing the same RenderContext.
 */
package unnamed;

import android.graphics.RectF;

/**
 * A layer representing a single element.
 * It manages child layers, bounds, and rendering state.
 */
public final class ElementLayer extends ShapeNode  {

    /**
     * Scaled bounds that getBounds returns; they are refilled only while boundsDirty is true.
     */
    private FloatRect bounds;
    /**
     * Returned unchanged by getTextStyle; it stays null unless assigned from outside.
     */
    public TextStyle2 anchor = null;
    /**
     * When non-null, getShape returns this instead of the built shape properties.
     */
    public FillStyle overlay;

    public NodeAttributes element;
    int elementType;
    /**
     * Memo for getShapeProps; once set, later calls return it without consulting LayerCache.
     */
    private ViewNode2 layer;

    RenderContext context;
    /**
     * These flags are read from the element only once, in the constructor, so later changes to the
     * element are not seen here.
     */
    boolean hidden;
    boolean shadowed;
    boolean selected;
    /**
     * Starts true so the first getBounds computes the bounds; setting it to true again forces a
     * recompute on the next call.
     */
    public boolean boundsDirty;

    /**
     * Creates a new ElementLayer for the given item.
     *
     * @param elem The item to render
     * @param context The context for rendering
     */
    public ElementLayer(NodeAttributes elem, RenderContext context) {
        element = elem;
        bounds = new FloatRect();
        boundsDirty = true;

        this.context = context;
        this.hidden = element.isHidden();
        this.shadowed = element.hasInfo();
        this.elementType = element.getInfo().type();
        this.selected = element.isSelected();
    }

    /**
     * Renders this layer to the given canvas.
     *
     * @param canvas The canvas to render to
     */
    @Override
    public final void renderTo(RenderContext2 canvas) {
        // Type 4 elements are painted by a ContextPainter, and the canvas must then be a
        // RangeContext or the cast throws ClassCastException.
        if (element.type() == 4) {
            // handle media drawing here
            RangeContext childCanvas = (RangeContext) canvas;
            ContextPainter painter = ContextPainter.create(this, childCanvas);
            painter.draw(canvas.getCanvas());
        } else {
            // Every other type renders through its built node; when getShapeProps yields null,
            // nothing is drawn.
            final ViewNode2 layer = getShapeProps();
            if (layer != null) {
                Renderer.createRenderer(layer).renderTo(canvas, this);
            }
        }
    }

    @Override
    public final FloatRect getBounds() {
        if (boundsDirty) {
            boundsDirty = false;
            // The temporary RectF is borrowed from Pool and handed back once its edges are copied
            // into bounds, so it must not be kept past the release.
            RectF elementBounds = Pool.obtain(RectF.class);
            Utils.fillBounds(element, elementBounds);
            DisplayUtils dm = DisplayUtils.getInstance();
            // Each edge is scaled on its own axis, so element bounds (0, 0, 100, 50) become
            // (scaleX(0), scaleY(0), scaleX(100), scaleY(50)).
            bounds.set(dm.scaleX(elementBounds.left), dm.scaleY(elementBounds.top), dm.scaleX(elementBounds.right), dm.scaleY(elementBounds.bottom));
            Pool.release(elementBounds);
        }
        return bounds;
    }

    @Override
    public final FloatRect getClipBounds() {
        // use bounds in this case
        return getBounds();
    }

    @Override
    public final int getChildCount() {
        // Only type 0 elements expose children; every other type reports zero, which matches
        // getChild returning null.
        return element.type() == 0 ? element.getChildCount() : 0;
    }

    @Override
    public final ShapeNode getChild(int index) {
        ElementLayer childLayer;

        if (element.type() == 0) {
            NodeAttributes child = element.getChild(index);
            // Each call builds a new ElementLayer, so repeated calls for one index give distinct
            // objects. Each has its own bounds and memo, though LayerCache can still hand them the
            // same node.
            childLayer = new ElementLayer(child, context);
        } else {
            childLayer = null;
        }
        return childLayer;
    }

    @Override
    public final ViewNode2 getShapeProps() {
        if (layer != null) {
            return layer;
        }
        // With caching on, ElementLayers for the same element share one ViewNode2; with it off,
        // each instance builds its own.
        boolean useCache = !context.options.isCacheOff();
        layer = useCache ? LayerCache.getInstance().get(element) : null;
        if (layer == null) {
            ViewNode2 newLayer = null;
            switch (element.type()) {
                // Type 0 takes rotation, flips and a scaled frame from the element geometry, but
                // only when its raw properties carry a style.
                case 0: {
                    newLayer = new ViewNode2(null);
                    ShapeProperties props = ShapeProperties.of(element.getRawProperties());
                    ShapeStyle style;
                    if (props.hasStyle()) {
                        style = props.getStyle();
                    } else {
                        style = null;
                    }
                    if (style != null) {
                        Geometry geometry = element.getGeometry();
                        if (geometry != null) {
                            // An existing rotatable on the node is reused, otherwise a new
                            // RotatableNode is created; flags below follow the same pattern.
                            Rotatable transform = newLayer.getRotatable();
                            if (transform == null) {
                                transform = new RotatableNode();
                            }
                            transform.setRotation(Utils.rotationToDegrees(geometry.getRotation()));
                            newLayer.setRotatable(transform);
                            BoolProps flags = newLayer.getFlags();
                            if (flags == null) {
                                flags = new BoolProps();
                            }
                            flags.setFlagV(geometry.isFlipHorizontal());
                            flags.setFlagW(geometry.isFlipVertical());
                            Point2 origin = geometry.getOrigin();
                            Size size = geometry.getSize();
                            DisplayUtils dm = DisplayUtils.getInstance();
                            // Edges are scaled after adding size to origin, so origin (10, 20) and
                            // size (30, 40) give (scaleX(10), scaleY(20), scaleX(40), scaleY(60)).
                            float left = dm.scaleX(origin.getX());
                            float top = dm.scaleY(origin.getY());
                            float right = dm.scaleX(origin.getX() + size.getWidth());
                            int y = origin.getY();
                            float bottom = dm.scaleY(size.getHeight() + y);
                            newLayer.setProperty(742, new FloatRect(left, top, right, bottom));
                            newLayer.setFlags(flags);
                        }
                        if (style.hasFill()) {
                            Fill fill = style.getFill();
                            // The fill is attached only when LayerSupport.isFillDeferred reports
                            // true for it.
                            if (LayerSupport.isFillDeferred(fill, context)) {
                                newLayer.setFill(FillFactory.createFill(fill, element, context.fillContext));
                            }
                        }
                    }
                    // When child geometry is present, its frame is written to the same property
                    // 742 after the element frame, replacing it, and the node is flagged to use
                    // child bounds.
                    if (props.getStyle().hasChildGeometry()) {
                        Geometry childGeometry = props.getStyle().getChildGeometry();
                        Point2 origin = childGeometry.getOrigin();
                        Size size = childGeometry.getSize();
                        DisplayUtils dm = DisplayUtils.getInstance();
                        float left = dm.scaleX(origin.getX());
                        float top = dm.scaleY(origin.getY());
                        float right = dm.scaleX(origin.getX() + size.getWidth());
                        int y = origin.getY();
                        float bottom = dm.scaleY(size.getHeight() + y);
                        newLayer.setProperty(742, new FloatRect(left, top, right, bottom));
                        newLayer.getFlags().setUseChildBounds(true);
                    }
                    BoolProps flags = newLayer.getFlags();
                    // The leaf flag follows the element's child count, so a type 0 element with no
                    // children is a leaf.
                    if (element.getChildCount() > 0) {
                        flags.setLeaf(false);
                    } else {
                        flags.setLeaf(true);
                    }
                    break;
                }
                case 1: {
                    // The build time for type 1 elements is measured and passed to
                    // PerfStats.record.
                    long start = System.nanoTime();
                    newLayer = new ViewNode2(null);
                    LayerSupport.applyGeometry(newLayer, element, context);
                    LayerSupport.applyStyle(newLayer, element, context);
                    LayerSupport.applyEffects(newLayer, element);
                    newLayer.setHidden(element.isHidden());
                    ShapeTextBody body = element.getTextFrame().body;
                    TextLayer textLayer = new TextLayer(newLayer, body);
                    // Text options come from the context defaults shared by all layers built with
                    // this context.
                    textLayer.getTextDefaults().textOptions = context.textDefaults.textOptions;
                    if (body != null && body.hasBodyProperties()) {
                        BodyProperties bodyProperties = body.getBodyProperties();
                        if (bodyProperties.hasAutoFit()) {
                            // Shrink-to-fit is true only for autofit type 2; any other autofit
                            // type sets it false, and with no autofit the TextLayer keeps its own
                            // default.
                            textLayer.setShrinkToFit(bodyProperties.getAutoFit().type() == 2);
                        }
                    }
                    newLayer.setText(textLayer);
                    newLayer.getFlags().setLeaf(true);
                    PerfStats.record(start, System.nanoTime());
                    break;
                }
                case 2:
                    newLayer = new ViewNode2(null);
                    LayerSupport.applyGeometry(newLayer, element, context);
                    LayerSupport.applyStyle(newLayer, element, context);
                    LayerSupport.applyEffects(newLayer, element);
                    // In draft mode the composite effect is skipped, leaving only the geometry,
                    // style and effects applied by LayerSupport.
                    if (!context.options.isDraftMode()) {
                        ShapeProperties props = ShapeProperties.of(element.getRawProperties());
                        if (props.hasComposite()) {
                            CompositeFill composite = FillFactory.createComposite(props.getEffects().getComposite(), context.fillContext);
                            // The element's own fill is added to the composite as one entry,
                            // chosen by the first kind that matches: solid, image, nested
                            // composite, then gradient. A fill of none of these kinds adds
                            // nothing.
                            if (composite != null && props.getStyle() != null && props.getStyle().hasFill()) {
                                Fill fill = props.getStyle().getFill();
                                if (fill.isSolid()) {
                                    SolidFill solid = FillFactory.createSolidFill(fill, context.fillContext);
                                    composite.addFill(solid);
                                } else if (fill.isImage()) {
                                    GroupElement group = FillFactory.createGroupElement(fill, context.fillContext);
                                    composite.addFill(group);
                                } else if (fill.hasComposite()) {
                                    CompositeFill nested = FillFactory.createComposite(fill.getComposite(), context.fillContext);
                                    composite.addFill(nested);
                                } else if (fill.isGradient()) {
                                    GradientFill gradient = FillFactory.createGradientFill(fill, context.fillContext);
                                    composite.addFill(gradient);
                                }
                            }
                            newLayer.setFill(composite);
                            newLayer.setMarker(FillFactory.createMarker(composite));
                        }
                    }
                    newLayer.getFlags().setLeaf(true);
                    break;
                case 3: {
                    ShapeProperties props = ShapeProperties.of(element.getRawProperties());
                    newLayer = new ViewNode2(null);
                    LayerSupport.applyGeometry(newLayer, element, context);
                    LayerSupport.applyStyle(newLayer, element, context);
                    // Type 3 takes its hidden state from the drawing info of the raw properties
                    // rather than from element.isHidden().
                    newLayer.setHidden(props.getDrawingInfo().isHidden());
                    newLayer.getFlags().setLeaf(true);
                    break;
                }
                case 4: {
                    newLayer = new ViewNode2(null);
                    LayerSupport.applyGeometry(newLayer, element, context);
                    LayerSupport.applyStyle(newLayer, element, context);
                    newLayer.setHidden(element.isHidden());
                    newLayer.getFlags().setLeaf(true);
                    ElementContent content = element.getContent();
                    // Missing content maps to -1, so only content of type 3 gets further setup.
                    switch (content != null ? content.type() : -1) {
                        case 3: {
                            LayerDefaults.initGroupLayer(newLayer);
                            // For content type 3, the composite fill and line settings come from
                            // the linked element's properties, not this element's.
                            NodeAttributes linked = ((LinkedContent) content).linkedElement;
                            if (linked != null && !context.options.isDraftMode()) {
                                ShapeProperties props = ShapeProperties.of(linked.getRawProperties());
                                if (props.hasComposite()) {
                                    CompositeFill composite = FillFactory.createComposite(props.getEffects().getComposite(), context.fillContext);
                                    if (composite != null && props.getStyle() != null && props.getStyle().hasFill()) {
                                        Fill fill = props.getStyle().getFill();
                                        if (fill.isSolid()) {
                                            SolidFill solid = FillFactory.createSolidFill(fill, context.fillContext);
                                            composite.addFill(solid);
                                        } else if (fill.isImage()) {
                                            GroupElement group = FillFactory.createGroupElement(fill, context.fillContext);
                                            composite.addFill(group);
                                        } else if (fill.hasComposite()) {
                                            CompositeFill nested = FillFactory.createComposite(fill.getComposite(), context.fillContext);
                                            composite.addFill(nested);
                                        } else if (fill.isGradient()) {
                                            GradientFill gradient = FillFactory.createGradientFill(fill, context.fillContext);
                                            composite.addFill(gradient);
                                        }
                                    }
                                    // Effect options are applied only when the composite is an
                                    // EffectFill.
                                    if (composite instanceof EffectFill) {
                                        ((EffectFill) composite).setEffectOptions(props.getEffectOptions());
                                    }
                                    newLayer.setFill(composite);
                                    newLayer.setMarker(FillFactory.createMarker(composite));
                                }
                                if (props.getStyle().hasLine()) {
                                    LineStyle line = props.getStyle().getLine();
                                    LineFormat stroke = newLayer.getTransform();
                                    // With no line fill and no existing stroke, this break leaves
                                    // the content switch, so setTransform is never reached.
                                    if (!line.hasFill() && stroke == null) {
                                        break;
                                    }
                                    // a line fill of type 5 removes the stroke
                                    if (line.hasFill() && line.getFill().type() == 5) {
                                        stroke = null;
                                    } else {
                                        // An existing stroke is reused, or a new LineFormat is
                                        // created, before StrokeBuilder fills it from the line
                                        // style.
                                        if (stroke == null) {
                                            stroke = new LineFormat();
                                        }
                                        StrokeBuilder.apply(stroke, line, context.fillContext);
                                    }
                                    newLayer.setTransform(stroke);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
            // For an unhandled type newLayer stays null, so layer stays null and the next call
            // repeats the whole lookup and build.
            if (newLayer != null) {
                newLayer.setZOrder(element.getZOrder());
            }
            layer = newLayer;
            if (useCache) {
                LayerCache.getInstance().put(element, layer);
            }
        }
        return layer;
    }

    public final RectF getBoundsRectF() {
        // getShapeProps must return a node here; the fitted rectangle is copied into a new RectF
        // on every call.
        final FloatRect fitted = getShapeProps().layoutFit(getBounds());
        return new RectF(fitted.left, fitted.top, fitted.right, fitted.bottom);
    }

    @Override
    public final DrawNode getShape() {
        // The overlay, when set, takes priority over the built shape properties.
        if (overlay != null) {
            return overlay;
        } else {
            return getShapeProps();
        }
    }

    @Override
    public final TextStyle2 getTextStyle() {
        return anchor;
    }

}
