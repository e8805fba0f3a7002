package unnamed;

/**
 * Checks on vector elements made before they are drawn, and the extrusion of an element with a
 * 3-D effect: its back face lies the extrusion depth down and to the right on screen.
 */
public final class Decorator {
    private final Element element;
    private final FloatRect bounds;
    private final float strokeScale;

    public Decorator(Element element, FloatRect bounds, float strokeScale) {
        this.element = element;
        this.bounds = bounds;
        this.strokeScale = strokeScale;
    }

    /** Whether the element is drawn extruded. */
    public static boolean hasDecoration(Element element) {
        return element.getRenderSettings() != null;
    }

    /** The extent of the front and back faces, their lines widened by the stroke scale. */
    public final FloatRect compute() {
        float depth = element.getRenderSettings().getExtrusionDepth();
        double angle = Math.toRadians(45.0 - element.getRotation());
        FloatRect back = new FloatRect(bounds);
        back.offset((float) (depth * Math.cos(angle)), (float) (depth * Math.sin(angle)));
        FloatRect result = new FloatRect(bounds);
        result.unionWith(back);
        LineStyle line = element.getLineStyle();
        float grow = line != null ? line.getWidth() * strokeScale / 2 : 0f;
        result.set(result.left - grow, result.top - grow, result.right + grow, result.bottom + grow);
        return result;
    }

    /**
     * A hidden element is drawn without its flips and rotation.
     */
    public static boolean isHidden(VectorElement element) {
        return element.isHidden();
    }

    /** The back face and then the front face, centred on the bounds. */
    public final Path2[] createTiles() {
        Path2[] back = createOutlineTiles(), front = createFillTiles();
        if (front == null) return null;
        Path2[] all = new Path2[back.length + front.length];
        System.arraycopy(back, 0, all, 0, back.length);
        System.arraycopy(front, 0, all, back.length, front.length);
        return all;
    }

    /** The front face, centred on the bounds. */
    public final Path2[] createFillTiles() {
        return tiles(0f, 0f);
    }

    /** The back face: the front moved by the extrusion. */
    public final Path2[] createOutlineTiles() {
        float depth = element.getRenderSettings() != null ? element.getRenderSettings().getExtrusionDepth() : 0f;
        double angle = Math.toRadians(45.0 - element.getRotation());
        return tiles((float) (depth * Math.cos(angle)), (float) (depth * Math.sin(angle)));
    }

    private Path2[] tiles(float dx, float dy) {
        Path2[] shapes = element.getShapes(bounds.width(), bounds.height());
        if (shapes == null) return null;
        for (Path2 shape : shapes) {
            shape.offset(dx - bounds.width() / 2, dy - bounds.height() / 2);
        }
        return shapes;
    }
}
