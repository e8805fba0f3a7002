package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The resources of a document (pictures and others) by their number: where each is stored.
 */
public class ResourceTable {
    private final Map<String, String> uris = new HashMap<>();

    public final void put(int id, ResourceType type, String uri) {
        uris.put(type + ":" + id, uri);
    }

    /** The resource's address, or null when the document has none of that number. */
    public final String lookup(int id, ResourceType type) {
        return uris.get(type + ":" + id);
    }
}
