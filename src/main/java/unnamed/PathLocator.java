package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * Tells the well-known folder a path lies in: the first folder under the storage root that holds
 * it, such as "Download" or "bluetooth"; null for a path on no storage or right in its root.
 */
public final class PathLocator {
    public String locate(String path) {
        for (String root : StorageUtil.getStoragePaths(OfficeApp.getInstance())) {
            if (path.startsWith(root + "/")) {
                String rest = path.substring(root.length() + 1);
                int slash = rest.indexOf('/');
                return slash < 0 ? null : rest.substring(0, slash);
            }
        }
        return null;
    }
}
