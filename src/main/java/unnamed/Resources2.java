package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The paint state a RenderContext2 hands to the shape renderers.
 */
public class Resources2 {
    /** The document's resources by name, which an exporter draws with. */
    public final Map<String, Resource> resources = new LinkedHashMap<>();
}
