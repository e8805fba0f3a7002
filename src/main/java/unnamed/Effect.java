package unnamed;

/**
 * The 3-D effect of a view node (key 332).
 */
public class Effect extends AttributedNode {
}
