package unnamed;

import java.io.Serializable;

/**
 * A bean read from the servers' JSON; it is kept in preferences by its Java serialization.
 */
public interface JsonBean extends Serializable {
}
