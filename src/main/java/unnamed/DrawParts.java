package unnamed;

/**
 * Which parts of a shape the renderers draw and how. A shape with a 3-D effect is drawn as its
 * extrusion: the back face (the front moved by the extrusion depth, down and to the right on
 * screen) under the front face, both centred on the shape's bounds.
 */
public final class DrawParts {
    private final PathData[] leading;
    private final PathData[] trailing;

    /**
     * A hidden node is drawn where it lies, without its rotation and flips.
     */
    public static boolean ignoresTransform(DrawNode shape) {
        return shape.isHidden();
    }

    /** A node with a 3-D effect goes through the extrusion route. */
    public static boolean requiresGl(DrawNode shape) {
        return shape.getEffect() != null;
    }

    public DrawParts(DrawNode node, FloatRect bounds, float rotation) {
        PathData[] paths = node.layoutAt(bounds.width(), bounds.height());
        float depth = node.getEffect() != null ? node.getEffect().getExtrusionDepth() : 0.0f;
        // The extrusion runs at 45 degrees on screen, so in the shape's own frame it is turned
        // back by the shape's rotation.
        double angle = Math.toRadians(45.0 - rotation);
        float dx = (float) (depth * Math.cos(angle)), dy = (float) (depth * Math.sin(angle));
        leading = copy(paths, -bounds.width() / 2, -bounds.height() / 2);
        trailing = copy(paths, dx - bounds.width() / 2, dy - bounds.height() / 2);
    }

    private static PathData[] copy(PathData[] paths, float dx, float dy) {
        if (paths == null) return null;
        PathData[] out = new PathData[paths.length];
        for (int i = 0; i < paths.length; i++) {
            PathData src = paths[i], dst = new PathData();
            dst.shapeType = src.shapeType;
            dst.shapeCode = src.shapeCode;
            dst.usesEffects = src.usesEffects;
            dst.setEffectAndStyle(src.effect, src.style);
            for (PathSegment2 seg : src.segments)
                dst.addSegment(new PathSegment2(seg.segmentType, seg.points == null ? null : seg.points.clone()));
            dst.offset(dx, dy);
            out[i] = dst;
        }
        return out;
    }

    /** The front face. */
    public final PathData[] getLeadingParts() {
        return leading;
    }

    /** The back face. */
    public final PathData[] getTrailingParts() {
        return trailing;
    }

    /** Back face first, so that the front face lies over it. */
    public final PathData[] getParts() {
        if (leading == null) return null;
        PathData[] all = new PathData[leading.length * 2];
        System.arraycopy(trailing, 0, all, 0, trailing.length);
        System.arraycopy(leading, 0, all, trailing.length, leading.length);
        return all;
    }
}
