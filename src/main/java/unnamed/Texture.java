package unnamed;

/**
 * The texture of a view node (key 831).
 */
public class Texture extends AttributedNode {
}
