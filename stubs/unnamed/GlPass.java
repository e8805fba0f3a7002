// Stand-in for the GL pass that draws a shape's 3-D extrusion with lighting (the GPU renderer is
// not rebuilt): it covers the shape's laid-out bounds, draws nothing on the GPU, and leaves the
// front face to be drawn with canvas paths on top.
package unnamed;

public final class GlPass {
    public final DrawNode view;
    private final FloatRect bounds;
    private final float rotation;

    public GlPass(DrawNode view, FloatRect bounds, float rotation) {
        this.view = view;
        this.bounds = bounds;
        this.rotation = rotation;
    }

    public FloatRect computeBounds() {
        return new FloatRect(view.layoutFit(new FloatRect(bounds)));
    }

    public void drawInto(GlProgram program, float scale) {
    }

    public PathData getResultPart() {
        PathData[] front = new DrawParts(view, bounds, rotation).getLeadingParts();
        return front != null && front.length > 0 ? front[0] : null;
    }
}
