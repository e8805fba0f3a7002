package unnamed;

/**
 * The kinds of resource a document keeps.
 */
public enum ResourceType {
    PICTURE
}
