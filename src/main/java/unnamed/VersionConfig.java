package unnamed;

import java.util.HashMap;

/**
 * The build's flag maps that VersionManager reads. Flags and channel lists that are absent count
 * as off and as empty; the channel maps (Deadline, SDReverse) exist but name no channel.
 */
public final class VersionConfig {
    public static final HashMap<String, String> versionFlags = new HashMap<>();
    public static final HashMap<String, String> marketFlags = new HashMap<>();
    public static final HashMap<String, Object> restrictionFlags = new HashMap<>();
    public static final HashMap<String, Object> japanFlags = new HashMap<>();

    static {
        versionFlags.put("version_multilanguage", "true");
        restrictionFlags.put("Deadline", new HashMap<String, String>());
        restrictionFlags.put("SDReverse", new HashMap<String, String>());
    }
}
