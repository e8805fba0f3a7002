package unnamed;

/**
 * The shape element a view node keeps as its marker (key 473).
 */
public class MarkerEnd extends ShapeElement2 {
}
