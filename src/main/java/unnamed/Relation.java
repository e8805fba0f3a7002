package unnamed;

/**
 * Resolves a document's resource ids to the paths of their data.
 */
public interface Relation {
    String getPath(int id, ResourceType type);
}
