package unnamed;

import cn.norvavio.moffice.define.VersionManager;

/**
 * Features of the settings that the build has: the member center and roaming need the network;
 * the overseas member offer is for builds outside the Chinese region.
 */
public final class FeatureFlags {
    public static boolean isMemberCenterEnabled() {
        return !VersionManager.isNoNet();
    }

    public static boolean isRoamingEnabled() {
        return !VersionManager.isNoNet();
    }

    public static boolean isOverseasMember() {
        return !VersionManager.isChineseRegion();
    }
}
