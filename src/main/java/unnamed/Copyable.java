package unnamed;

import java.io.Externalizable;

/**
 * A model part that is written to and read back from an object stream field by field, and that
 * can be cloned.
 */
public interface Copyable extends Externalizable {
}
