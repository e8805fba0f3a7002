package unnamed;

/**
 * An element's outline: a preset geometry, or none.
 */
public class Shape {
    public ShapePreset geometry;

    public final boolean hasGeometry() {
        return geometry != null;
    }

    public final ShapePreset getGeometry() {
        return geometry;
    }
}
