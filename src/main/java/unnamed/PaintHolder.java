package unnamed;

/**
 * The paints a render state hands down the vector-element tree.
 */
public class PaintHolder extends Resources2 {
}
