package unnamed;

/**
 * The soft-edge opacity of a view node (key 262).
 */
public class OpacitySetting extends AttributedNode {
}
