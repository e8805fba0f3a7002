package unnamed;

/**
 * Outline of a preset shape, by its shape type, at the size set with setSize: rectangle (1),
 * rounded rectangle (2, adjust 0 is the corner radius in 1/21600 of the shorter side, 3600 by
 * default), ellipse (3), line (20), text box (202), and the presets whose outline is a polygon, at
 * DrawingML's default adjust values (POLYGONS). Other presets are outlined by their box.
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
    /** Codes of the polygon's coordinates: x of point i at POINT + 2i, y at POINT + 2i + 1. */
    private static final int POINT = Integer.MIN_VALUE + 3;
    private static final int[] POLYGON_TYPES = {5, 6, 4, 7, 8, 56, 9, 10, 11, 55, 15, 13, 66, 68, 67};
    /**
     * Per polygon (triangle, right triangle, diamond, parallelogram, trapezoid, pentagon, hexagon,
     * octagon, plus, chevron, home plate, right, left, up and down arrows), its points, each as
     * x = a * width + b * shorter side, y = c * height + d * shorter side: a, b, c, d.
     */
    private static final float[][] POLYGONS = {
        {0, 0, 1, 0, .5f, 0, 0, 0, 1, 0, 1, 0},
        {0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 1, 0},
        {0, 0, .5f, 0, .5f, 0, 0, 0, 1, 0, .5f, 0, .5f, 0, 1, 0},
        {0, 0, 1, 0, 0, .25f, 0, 0, 1, 0, 0, 0, 1, -.25f, 1, 0},
        {0, 0, 1, 0, 0, .25f, 0, 0, 1, -.25f, 0, 0, 1, 0, 1, 0},
        {0, 0, .381966f, 0, .5f, 0, 0, 0, 1, 0, .381966f, 0, .809017f, 0, 1, 0, .190983f, 0, 1, 0},
        {0, 0, .5f, 0, 0, .25f, 0, 0, 1, -.25f, 0, 0, 1, 0, .5f, 0, 1, -.25f, 1, 0, 0, .25f, 1, 0},
        {0, 0, 0, .29289f, 0, .29289f, 0, 0, 1, -.29289f, 0, 0, 1, 0, 0, .29289f,
            1, 0, 1, -.29289f, 1, -.29289f, 1, 0, 0, .29289f, 1, 0, 0, 0, 1, -.29289f},
        {0, 0, 0, .25f, 0, .25f, 0, .25f, 0, .25f, 0, 0, 1, -.25f, 0, 0, 1, -.25f, 0, .25f, 1, 0, 0, .25f,
            1, 0, 1, -.25f, 1, -.25f, 1, -.25f, 1, -.25f, 1, 0, 0, .25f, 1, 0, 0, .25f, 1, -.25f, 0, 0, 1, -.25f},
        {0, 0, 0, 0, 1, -.5f, 0, 0, 1, 0, .5f, 0, 1, -.5f, 1, 0, 0, 0, 1, 0, 0, .5f, .5f, 0},
        {0, 0, 0, 0, 1, -.5f, 0, 0, 1, 0, .5f, 0, 1, -.5f, 1, 0, 0, 0, 1, 0},
        {0, 0, .25f, 0, 1, -.5f, .25f, 0, 1, -.5f, 0, 0, 1, 0, .5f, 0, 1, -.5f, 1, 0, 1, -.5f, .75f, 0, 0, 0, .75f, 0},
        {0, 0, .5f, 0, 0, .5f, 0, 0, 0, .5f, .25f, 0, 1, 0, .25f, 0, 1, 0, .75f, 0, 0, .5f, .75f, 0, 0, .5f, 1, 0},
        {0, 0, 0, .5f, .5f, 0, 0, 0, 1, 0, 0, .5f, .75f, 0, 0, .5f, .75f, 0, 1, 0, .25f, 0, 1, 0, .25f, 0, 0, .5f},
        {0, 0, 1, -.5f, .25f, 0, 1, -.5f, .25f, 0, 0, 0, .75f, 0, 0, 0, .75f, 0, 1, -.5f, 1, 0, 1, -.5f, .5f, 0, 1, 0},
    };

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
            float[] polygon = polygon();
            if (polygon == null) {
                return new int[][] {{11, 13, 0, 0, 0, 1, W, 0, 1, W, H, 1, 0, H, 2}};
            }
            int[] row = new int[polygon.length / 4 * 3 + 3];
            row[0] = 11;
            row[1] = 13;
            for (int i = 0; i < polygon.length / 4; i++) {
                row[2 + 3 * i] = i == 0 ? 0 : 1;
                row[3 + 3 * i] = POINT + 2 * i;
                row[4 + 3 * i] = POINT + 2 * i + 1;
            }
            row[row.length - 1] = 2;
            return new int[][] {row};
        }
    }

    private float[] polygon() {
        for (int i = 0; i < POLYGON_TYPES.length; i++) {
            if (POLYGON_TYPES[i] == type) {
                return POLYGONS[i];
            }
        }
        return null;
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
            if (code >= POINT && code < POINT + 64) {
                float[] p = polygon();
                int i = (code - POINT) / 2 * 4 + (code - POINT) % 2 * 2;
                return p[i] * ((code - POINT) % 2 == 0 ? bounds.width() : bounds.height())
                        + p[i + 1] * Math.min(bounds.width(), bounds.height());
            }
            return code >= W && code <= HALF_H ? SymbolicFormula.resolveSymbol(code - W, bounds) : code;
        }
    }

    @Override
    public final PathData[] createPaths() {
        return PathGenerator.generate(this);
    }
}
