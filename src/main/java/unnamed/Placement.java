package unnamed;

/**
 * Where a wrapped shape is placed against the text at a position.
 */
public class Placement {
}
