package unnamed;

import java.io.Serializable;

/**
 * The versions of the shop's web package: the one in use and the newest one downloaded.
 */
public final class TemplateCacheInfo implements Serializable {
    public int currentVersion;
    public int downloadedVersion;
}
