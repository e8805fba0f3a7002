package unnamed;

/**
 * Facts about preset shape types.
 */
public final class ShapeTypes {
    /**
     * How many adjust values a preset shape type takes: the rounded rectangle (2) one, the
     * presets PresetPathBuilder outlines none.
     */
    public static int adjustCount(int shapeType) {
        return shapeType == 2 ? 1 : 0;
    }
}
