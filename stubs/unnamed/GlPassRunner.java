// Stand-in for the GL pass that draws an element's 3-D extrusion with lighting (the GPU renderer
// is not rebuilt): it covers the element's layer bounds, draws nothing on the GPU, and leaves the
// front face to be drawn on the canvas.
package unnamed;

public final class GlPassRunner {
    /** The element's flips, which decide the winding of its faces. */
    public final FlipState element;
    private final Element item;
    private final FloatRect bounds;
    private final float angle;

    public GlPassRunner(Element item, FloatRect bounds, float angle) {
        this.item = item;
        this.element = item.getFlip();
        this.bounds = bounds;
        this.angle = angle;
    }

    public FloatRect getSourceBounds() {
        return LayerGeometry.computeLayerBounds(item, new FloatRect(bounds));
    }

    public void runPass(GlShaderSet shaders, float scale) {
    }

    public Path2 getTile() {
        Path2[] front = new Decorator(item, bounds, angle).createFillTiles();
        return front != null && front.length > 0 ? front[0] : null;
    }
}
