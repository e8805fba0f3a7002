package unnamed;

/**
 * The kind of shape an element draws.
 */
public final class ShapeTypeInfo {
    private final int shapeType;

    public ShapeTypeInfo(int shapeType) {
        this.shapeType = shapeType;
    }

    public int getShapeType() {
        return shapeType;
    }
}
