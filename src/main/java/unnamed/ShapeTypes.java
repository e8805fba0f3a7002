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

    /**
     * The DrawingML preset name of a legacy shape type (1 "rect", 32 "straightConnector1"...), as
     * ShapeXmlWriter writes it; null for a type with no preset.
     */
    public static String nameOf(int shapeType) {
        if (shapeType < 0 || shapeType >= ShapeXmlWriter.presetGeometryNames.size()) {
            return null;
        }
        String name = ShapeXmlWriter.presetGeometryNames.get(shapeType);
        return name.isEmpty() ? null : name;
    }
}
