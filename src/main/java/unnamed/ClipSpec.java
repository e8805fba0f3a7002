package unnamed;

/**
 * The glow of a view node (key 232).
 */
public class ClipSpec extends AttributedNode {
}
