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
}
