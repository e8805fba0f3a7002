package unnamed;

/**
 * Data a view node carries beside its attributes; a copied node gets its own copy.
 */
public class ShapeData2 implements Cloneable {
    public ShapeData2 copy() {
        try {
            return (ShapeData2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
