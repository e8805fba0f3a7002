package unnamed;

/**
 * Outline of a preset shape, by its shape type, at the size set with setSize: rectangle (1),
 * rounded rectangle (2, adjust 0 is the corner radius in 1/21600 of the shorter side, 3600 by
 * default), ellipse (3), line (20) and text box (202). Other presets are outlined by their box.
 */
public final class PresetPathBuilder extends PathBuilder2 {
    private static final int W = -2147483511;
    private static final int H = -2147483510;
    private static final int HALF_W = -2147483509;
    private static final int HALF_H = -2147483508;
    private static final int RADIUS = Integer.MIN_VALUE;
    private static final int W_LESS_RADIUS = Integer.MIN_VALUE + 1;
    private static final int H_LESS_RADIUS = Integer.MIN_VALUE + 2;
    private static final int QUARTER = 90 * 60000;

    public PresetPathBuilder(int shapeType) {
        type = shapeType;
        pathRect = new int[] {0, 0, W, H};
        adjustValues = new int[ShapeTypes.adjustCount(shapeType)];
        if (shapeType == 2) {
            adjustValues[0] = 3600;
        }
    }

    @Override
    public final int[][] getPointArrays() {
        switch (type) {
        case 2:
            return new int[][] {{11, 13, 0, RADIUS, 0, 1, W_LESS_RADIUS, 0, 3, RADIUS, RADIUS, 3 * QUARTER, QUARTER,
                    1, W, H_LESS_RADIUS, 3, RADIUS, RADIUS, 0, QUARTER, 1, RADIUS, H, 3, RADIUS, RADIUS, QUARTER, QUARTER,
                    1, 0, RADIUS, 3, RADIUS, RADIUS, 2 * QUARTER, QUARTER, 2}};
        case 3:
            return new int[][] {{11, 13, 0, W, HALF_H, 3, HALF_W, HALF_H, 0, 4 * QUARTER, 2}};
        case 20:
            return new int[][] {{10, 13, 0, 0, 0, 1, W, H}};
        default:
            return new int[][] {{11, 13, 0, 0, 0, 1, W, 0, 1, W, H, 1, 0, H, 2}};
        }
    }

    @Override
    public final float getCoord(int code) {
        float radius = type == 2 ? Math.min(bounds.width(), bounds.height()) * adjustValues[0] / 21600f : 0f;
        switch (code) {
        case RADIUS:
            return radius;
        case W_LESS_RADIUS:
            return bounds.width() - radius;
        case H_LESS_RADIUS:
            return bounds.height() - radius;
        default:
            return code >= W && code <= HALF_H ? SymbolicFormula.resolveSymbol(code - W, bounds) : code;
        }
    }

    @Override
    public final PathData[] createPaths() {
        return PathGenerator.generate(this);
    }
}
