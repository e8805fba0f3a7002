package unnamed;

/**
 * An element's references into its theme's style lists (a shape's style): the index of the fill
 * style with the colour put in its placeholder colour, and likewise for the line style.
 */
public final class ResourceRef {
    private final int elementId;
    private final int styleId;
    public final ShapeFill fillValue;
    public final ShapeFill strokeValue;

    public ResourceRef(int elementId, ShapeFill fillValue, int styleId, ShapeFill strokeValue) {
        this.elementId = elementId;
        this.fillValue = fillValue;
        this.styleId = styleId;
        this.strokeValue = strokeValue;
    }

    /** The index of the fill style. */
    public int getElementId() {
        return elementId;
    }

    /** The index of the line style. */
    public int getStyleId() {
        return styleId;
    }
}
