package unnamed;

/**
 * The border effect of a view node (key 422); key 431 makes the node visible together with its
 * clip's key 83.
 */
public class ShapeEffect extends AttributedNode {
}
