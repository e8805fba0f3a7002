package unnamed;

/**
 * The head node of an item list's chain of items.
 */
public class ItemNode {
}
