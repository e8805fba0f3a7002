package unnamed;

import cn.norvavio.core.runtime.Platform;

/**
 * Table of the seven Writer object type names, formatted from application
 * string resources.
 */
public final class WriterObjectTypeNames {

    /** The seven localized object type names indexed by type code. */
    public String[] objectTypeNames = new String[7];

    public WriterObjectTypeNames() {
        ResourceLookup resources = Platform.getResourceLookup();
        String format = resources.getString("writer_object_type_string_base");
        // Each name from keys suffixed 0 to 6 is inserted into the shared base format, so an array
        // index equals its key suffix.
        for (int typeIndex = 0; typeIndex < 7; typeIndex++) {
            String typeName = resources.getString("writer_object_type_string_" + typeIndex);
            this.objectTypeNames[typeIndex] = String.format(format, typeName);
        }
    }
}
