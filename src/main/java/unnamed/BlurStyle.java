package unnamed;

/**
 * The shadow of a view node (key 172).
 */
public class BlurStyle extends AttributedNode {
}
