package unnamed;

/**
 * The soft edge of a view node (key 262).
 */
public class BlurStyle extends AttributedNode {
}
