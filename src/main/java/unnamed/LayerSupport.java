package unnamed;

/**
 * The steps that build a slide element's layer: its frame, its fill and line, its effects.
 */
public final class LayerSupport {
    private LayerSupport() {
    }

    /** The group fill (type 4): a group's layer holds it for its children, a page never does. */
    public static boolean isFillDeferred(Fill fill, RenderContext context) {
        return fill.type() == 4;
    }

    /**
     * Rotation, flips and the display-scaled frame (key 742) from the element's geometry, and the
     * shape kind (key 816) from its preset geometry; without one (its geometry is not read), it is
     * a rectangle in its frame.
     */
    public static void applyGeometry(ViewNode2 layer, NodeAttributes element, RenderContext context) {
        Geometry geometry = element.getGeometry();
        if (geometry == null) {
            return;
        }
        Rotatable transform = layer.getRotatable();
        if (transform == null) {
            transform = new RotatableNode();
        }
        transform.setRotation(Utils.rotationToDegrees(geometry.getRotation()));
        layer.setRotatable(transform);
        layer.setDisplayFlags(element.getShapeSpec().getShape().hasGeometry()
                ? element.getShapeSpec().getShape().getGeometry().getPresetType() : 1);
        BoolProps flags = layer.getFlags();
        flags.setFlagV(geometry.isFlipHorizontal());
        flags.setFlagW(geometry.isFlipVertical());
        Point2 origin = geometry.getOrigin();
        Size size = geometry.getSize();
        DisplayUtils dm = DisplayUtils.getInstance();
        layer.setProperty(742, new FloatRect(dm.scaleX(origin.getX()), dm.scaleY(origin.getY()),
                dm.scaleX(origin.getX() + size.getWidth()), dm.scaleY(origin.getY() + size.getHeight())));
    }

    /** The style's fill (with its marker), and its line unless the line's fill is none (type 5). */
    public static void applyStyle(ViewNode2 layer, NodeAttributes element, RenderContext context) {
        ShapeProperties props = ShapeProperties.of(element.getRawProperties());
        if (!props.hasStyle()) {
            return;
        }
        ShapeStyle style = props.getStyle();
        if (style.hasFill() && style.getFill().hasPaint() && !isFillDeferred(style.getFill(), context)) {
            layer.setFill(FillFactory.createFill(style.getFill(), element, context.fillContext));
            layer.setMarker(FillFactory.createMarker(layer.getFill()));
        }
        if (style.hasLine() && !(style.getLine().hasFill() && style.getLine().getFill().type() == 5)) {
            LineFormat stroke = new LineFormat();
            StrokeBuilder.apply(stroke, style.getLine(), context.fillContext);
            layer.setTransform(stroke);
        }
    }

    /** A drawing whose own view state is hidden hides its layer. */
    public static void applyEffects(ViewNode2 layer, NodeAttributes element) {
        if (ShapeProperties.of(element.getRawProperties()).getDrawingInfo().isHidden()) {
            layer.setHidden(true);
        }
    }
}
